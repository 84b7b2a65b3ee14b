package com.galvidex.textfree.call.inbox

/**
 * Why the inbox was asked to change its selection: the answer to a permission prompt, or the
 * prompt being dismissed.
 */
sealed class InboxRequestReason {
    data class Prompt(val granted: Boolean) : InboxRequestReason()

    object Dismissed : InboxRequestReason()
}
