package com.galvidex.textfree.call.conversation.view

import android.util.Patterns
import androidx.annotation.StringRes
import callitems.CallEventItemType
import callitems.VoicemailItemType
import com.galvidex.common.util.Link
import com.galvidex.textfree.call.R
import javax.inject.Inject
import message.AudioMessageUiModel
import message.TextMessageUIModel
import voicemail.VoicemailTranscriptionUiModel

/** The options of a conversation item's menu (held or tapped). */
class ConversationItemMenuFactory @Inject constructor() {

    /** What an option does, to its [ConversationItemMenuOption.value] (a text, url or number). */
    enum class Action { COPY_TEXT, COPY_MEDIA, SAVE_MEDIA, OPEN_LINK, CALL, SEND_MESSAGE, PLAY }

    data class ConversationItemMenuOption(@StringRes val labelResId: Int, val action: Action, val value: String)

    /** A message's text can be copied; a tapped phone number can be called or texted, a web link opened. */
    fun getTextOptions(item: TextMessageUIModel, link: Link?): List<ConversationItemMenuOption> = when (link) {
        is Link.Phone -> listOf(
            ConversationItemMenuOption(R.string.call, Action.CALL, link.number),
            ConversationItemMenuOption(R.string.text, Action.SEND_MESSAGE, link.number),
        )
        is Link.Web -> listOf(ConversationItemMenuOption(R.string.open_link, Action.OPEN_LINK, link.url))
        null -> getLinkOptions(item)
    }

    fun getLinkOptions(item: TextMessageUIModel): List<ConversationItemMenuOption> =
        listOf(ConversationItemMenuOption(R.string.copy_text, Action.COPY_TEXT, item.textItemModel.text))

    /** A media item's media can be copied and saved. */
    fun getMenuOptions(item: TextMessageUIModel, url: String, isSticker: Boolean): List<ConversationItemMenuOption> =
        listOf(
            ConversationItemMenuOption(R.string.copy_media, Action.COPY_MEDIA, url),
            ConversationItemMenuOption(R.string.save_media, Action.SAVE_MEDIA, url),
        )

    fun createOptions(item: TextMessageUIModel, url: String, isSticker: Boolean) = getMenuOptions(item, url, isSticker)

    /** An audio message can be played. */
    fun getOptions(item: AudioMessageUiModel): List<ConversationItemMenuOption> =
        listOf(ConversationItemMenuOption(R.string.play, Action.PLAY, item.audioUrl))

    fun getCallEventOptions(item: CallEventItemType): List<ConversationItemMenuOption> =
        listOf(ConversationItemMenuOption(R.string.copy_text, Action.COPY_TEXT, item.text))

    fun getVoicemailOptions(item: VoicemailItemType): List<ConversationItemMenuOption> = emptyList()

    /** A transcription's text can be copied; a phone number in it (as the text rows find them) can be called or texted. */
    fun getVoicemailTranscriptionOptions(item: VoicemailItemType, transcription: VoicemailTranscriptionUiModel): List<ConversationItemMenuOption> {
        val copy = ConversationItemMenuOption(R.string.copy_text, Action.COPY_TEXT, transcription.transcription)
        val number = Patterns.PHONE.matcher(transcription.transcription).takeIf { it.find() }?.group() ?: return listOf(copy)
        return listOf(
            ConversationItemMenuOption(R.string.call, Action.CALL, number),
            ConversationItemMenuOption(R.string.text, Action.SEND_MESSAGE, number),
            copy,
        )
    }
}
