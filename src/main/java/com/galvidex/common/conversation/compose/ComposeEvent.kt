/*
 * Closed set of user actions from the conversation view: a tapped link preview URL, a tapped
 * exclamation mark, or a chosen item menu option.
 */
package com.galvidex.common.conversation.compose

import com.galvidex.textfree.call.conversation.view.ConversationItemMenuFactory.ConversationItemMenuOption

sealed interface ComposeEvent {

    data class LinkPreviewClicked(val url: String) : ComposeEvent

    data object ExclamationMarkClicked : ComposeEvent

    data class ItemMenuOptionSelected(val option: ConversationItemMenuOption) : ComposeEvent

}
