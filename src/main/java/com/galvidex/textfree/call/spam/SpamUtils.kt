package com.galvidex.textfree.call.spam

import com.galvidex.textfree.call.spam.dal.SpamCache
import javax.inject.Inject

/**
 * Tells the calls marked as spam risk.
 */
class SpamUtils @Inject constructor(private val spamCache: SpamCache) {
    /** Whether [callId] is the call that the spam cache holds. */
    fun isSpam(callId: String): Boolean = spamCache.spamInfo?.callId == callId
}
