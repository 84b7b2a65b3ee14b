package com.galvidex.textfree.call.messaging

/**
 * Ids of the messages the app sends through RequestService; each id is one message.
 */
object TFMessages {
    /** Sent at start when the app was upgraded. */
    const val APP_UPGRADED = 1064
    /** Sent at start when the set-up left pending ran. */
    const val PENDING_SETUP_DONE = 1065
}
