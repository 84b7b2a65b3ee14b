/*
 * Minutes are shown unless the stored class-of-service preferences include FREE_CALLING; no other
 * class of service changes the result.
 */
package com.galvidex.textfree.call.util.ui.minutes

import com.galvidex.common.store.preferences.ClassOfServicesPreferences
import com.galvidex.pingerrestrequest.account.model.ClassOfService
import minutesvisibility.MinutesVisibilityChecker
import javax.inject.Inject

/**
 * Implementation of [MinutesVisibilityChecker] on textfreeApp.
 */
class TextfreeMinutesVisibilityChecker @Inject constructor(
    private val classOfServicesPreferences: ClassOfServicesPreferences
) : MinutesVisibilityChecker {

    /**
     * @return true if [ClassOfService] is not free calling.
     */
    override fun shouldShowMinutes(): Boolean {
        // Preferences are queried on every call rather than cached here, so a later change to the
        // stored services shows up on the next check.
        return !classOfServicesPreferences.hasClassOfService(ClassOfService.FREE_CALLING)
    }
}
