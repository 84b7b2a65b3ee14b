/*
 * Builds a ConversationCallItem for a voicemail transcription: display text from
 * MessageTextConverter, the developer-message flag, the media path and the inbound text item built
 * from the same entity.
 */
package com.galvidex.textfree.call.holder.conversation.converters

import javax.inject.Inject
import no.ConversationCallItem
import rn.CommunicationItemEntity

class VoicemailTranscriptionItemConverter @Inject constructor(
    private val messageTextConverter: MessageTextConverter,
    private val inboundTextConversationItemConverter: InboundTextConversationItemConverter
) {
    fun convert(communicationItemEntity: CommunicationItemEntity): ConversationCallItem {
        // The entity's messageType, not its messageDirection, is what gets passed as the direction
        // argument to MessageTextConverter.
        val messageDirection = communicationItemEntity.messageType
        val messageStatus = communicationItemEntity.messageStatus

        // messageId here is filled from the entity's duration field.
        return ConversationCallItem(
            text = messageTextConverter.convert(
                messageDirection = messageDirection,
                messageStatus = messageStatus,
                messageText = communicationItemEntity.messageText
            ),
            isDevMsg = communicationItemEntity.isDevMsg,
            messageId = communicationItemEntity.duration,
            messagePath = communicationItemEntity.mediaPath,
            inConversationItem = inboundTextConversationItemConverter.convert(communicationItemEntity)
        )
    }
}
