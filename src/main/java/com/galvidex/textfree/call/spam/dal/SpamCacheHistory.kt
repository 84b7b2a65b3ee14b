package com.galvidex.textfree.call.spam.dal

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The ids of the calls that the spam cache has held, while the app runs.
 */
@Singleton
class SpamCacheHistory @Inject constructor() {
    private val callIds = LinkedHashSet<String>()

    fun recordCallId(callId: String) {
        synchronized(callIds) { callIds.add(callId) }
    }
}
