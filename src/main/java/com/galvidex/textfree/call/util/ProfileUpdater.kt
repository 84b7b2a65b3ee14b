package com.galvidex.textfree.call.util

import com.galvidex.common.bean.FlavorProfile
import javax.inject.Inject

/**
 * Brings the shown profile up to date after its number changed.
 */
class ProfileUpdater @Inject constructor(private val profile: FlavorProfile) {

    fun updateProfile() {
        profile.setNumberChanged(false)
    }
}
