/*
 * Declares what the conversation screen sends its view model, in two sealed groups. Conversation
 * covers the group header, item taps, menu and media actions, voicemail transcription and audio
 * playback. ListIntent covers updates to the list's state. Because both groups are sealed, a when
 * over them can be checked for completeness.
 */
package com.galvidex.textfree.call.conversation.presentation.viewmodel

import com.galvidex.textfree.call.conversation.view.ConversationItemMenuFactory.ConversationItemMenuOption
import conversation.MessageItem
import media.MediaType
import media.MessageState
import voicemailintents.VoicemailIntent

/** What the conversation screen tells its view model. */
sealed class UiIntent {
    sealed class Conversation : UiIntent() {
        data class LoadGroupHeader(val addresses: List<String>, val displayName: String?, val isContactPermissionGranted: Boolean) : Conversation()
        /**
         * nextItem defaults to null, so a tap can be sent without the item that follows it, for
         * example for the last row.
         */
        data class ItemTap(val item: MessageItem, val nextItem: MessageItem? = null) : Conversation()
        data class MenuAction(val option: ConversationItemMenuOption) : Conversation()
        data class MediaAction(val url: String, val secondaryUrl: String?, val mediaType: MediaType, val messageState: MessageState, val itemId: Long) : Conversation()
        data class VoicemailTranscribe(val voicemailIntent: VoicemailIntent, val id: Long, val conv: Long, val ts: Long) : Conversation()
        data object PlayAudio : Conversation()
    }

    /**
     * Each subclass carries a single Boolean, matching the two Boolean fields of ListUiState.
     */
    sealed class ListIntent : UiIntent() {
        data class ContactPermissionIntent(val status: Boolean) : ListIntent()
        data class SpamRiskIntent(val isSpamRisk: Boolean) : ListIntent()
    }
}
