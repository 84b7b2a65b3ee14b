/*
 * Maps a conversation item to a voicemail event UI model according to the requested event type. At
 * most one of the voicemail and transcription parts is filled: INBOUND_VOICEMAIL yields the
 * voicemail part, INBOUND_VOICEMAIL_TRANSCRIPTION the transcription part, and any other type
 * leaves both null. The id, the formatted date, the timestamp and the common inbound item model
 * are set in every case.
 */
package com.galvidex.textfree.call.holder.conversation.converters

import com.galvidex.utilities.date.PingerDateUtils
import rn.CommunicationItemEntity as ConversationItem
import conversationitem.ReadState
import uimodels.VoicemailEventType
import javax.inject.Inject
import voicemail.InboundVoicemailUiModel
import voicemail.VoicemailEventUiModel
import voicemail.VoicemailTranscriptionUiModel

class VoicemailEventItemConverter @Inject constructor(
    private val messageTextConverter: MessageTextConverter,
    private val pingerDateUtils: PingerDateUtils,
    private val inboundTextConversationItemConverter: InboundTextConversationItemConverter
) {

    companion object

    fun toUiModel(item: ConversationItem, type: VoicemailEventType): VoicemailEventUiModel {
        val voicemailModel = if (type == VoicemailEventType.INBOUND_VOICEMAIL) {
            // Any read state other than UNREAD counts as read, and a missing media path becomes an
            // empty string.
            InboundVoicemailUiModel(
                messageRead = item.readState != ReadState.UNREAD,
                text = item.mediaPath ?: ""
            )
        } else {
            null
        }
        val transcriptionModel = if (type == VoicemailEventType.INBOUND_VOICEMAIL_TRANSCRIPTION) {
            // The transcription goes through the same text converter as ordinary messages;
            // isIncoming is omitted here, so the converter's default is used.
            VoicemailTranscriptionUiModel(
                transcription =
                    messageTextConverter.convert(
                        item.text,
                        item.conversationItemType,
                        item.message,
                        verificationCode = item.verificationCode
                    ),
                overview = item.address
            )
        } else {
            null
        }
        // The date is formatted from item.date, while timeStamp copies item.timestamp unchanged.
        return VoicemailEventUiModel(
            voicemail = voicemailModel,
            transcription = transcriptionModel,
            id = item.id,
            date = pingerDateUtils.formatDate(item.date),
            timeStamp = item.timestamp,
            conversationItem = inboundTextConversationItemConverter.convert(item)
        )
    }
}
