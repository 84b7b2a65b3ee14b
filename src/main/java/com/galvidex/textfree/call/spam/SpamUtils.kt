package com.galvidex.textfree.call.spam

import javax.inject.Inject

/**
 * Tells the calls marked as spam risk.
 */
class SpamUtils @Inject constructor() {
    /**
     * No store of the calls marked as spam risk is in the build (spam/dal/SpamCache is left out),
     * so no call is one.
     */
    fun isSpam(callId: String): Boolean = false
}
