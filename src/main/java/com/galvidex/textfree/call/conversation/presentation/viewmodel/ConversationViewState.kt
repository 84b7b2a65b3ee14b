package com.galvidex.textfree.call.conversation.presentation.viewmodel

import com.galvidex.textfree.call.conversation.presentation.normal.ConversationRecipient

/** What the conversation's toolbar shows: its title and subtitle, over its recipients and the contact actions they offer. */
data class ConversationViewState(
    val title: String? = null,
    val subtitle: String? = null,
    val recipients: List<ConversationRecipient> = emptyList(),
    val availableActions: Set<ContactAction> = emptySet(),
    val lastItemTimestamp: Long = 0L,
)

/** What can be done with a conversation's contact. */
enum class ContactAction { ADD_CONTACT, CONTACT_DETAILS, FAVORITE, UNFAVORITE, BLOCK, UNBLOCK }

/** The list's state: whether the contacts permission is granted, and whether its latest item may be spam. */
data class ListUiState(val contactPermissionStatus: Boolean = false, val lastItemSpamRisk: Boolean = false)

/** What the screen's rows ask the view model to do. */
sealed class ConversationAction {
    data class OpenUrl(val url: String) : ConversationAction()
}
