package com.galvidex.textfree.call.inbox.viewmodel

import android.content.Intent

/**
 * One-shot commands from the inbox view model to its screen.
 */
sealed class InboxEvent {
    /** Start the screen of [intent]. */
    data class NavigateTo(val intent: Intent) : InboxEvent()

    object ShowLoading : InboxEvent()

    /** Ask to confirm deleting the conversation [threadId] named [threadName]. */
    data class InboxCallItemAction(val threadId: Long, val threadName: String) : InboxEvent()

    /** Show the rate-us dialog if its rule allows. */
    object RateUsPrompt : InboxEvent()

    /** Ask for the permission whose prompt the user dismissed. */
    object ShowPermissionPrompt : InboxEvent()

    /** Ask to confirm deleting the brand [itemId] named [threadName]. */
    data class InboxTextItemAction(val itemId: String, val threadName: String) : InboxEvent()

    /** Show an error with the string resources [title] and [message]. */
    data class ShowErrorDialog(val title: Int?, val message: Int) : InboxEvent()
}
