package com.galvidex.textfree.call.util

import com.galvidex.common.bean.FlavorProfile
import javax.inject.Inject

/** Answers which features are on. The inbox holds it; the account's closing asks whether the paid ones are. */
class FeatureChecker @Inject constructor(private val flavorProfile: FlavorProfile) {

    /** The account's paid features are on: it holds a subscription. */
    fun isFeatureEnabled(): Boolean = flavorProfile.isPaidAccount()
}
