package com.galvidex.textfree.call.util

import com.galvidex.common.store.Preferences
import javax.inject.Inject

/**
 * Tells whether calls are redirected over the carrier (PSTN): whether a redirect state (wifi calling, forwarding
 * to voicemail) is active in the stored PSTN redirect states.
 */
class PstnRedirectManager @Inject constructor() {
    fun isPstnRedirectEnabled(): Boolean = Preferences.CallSyncPrefs.getPstnRedirectState() != 0
}
