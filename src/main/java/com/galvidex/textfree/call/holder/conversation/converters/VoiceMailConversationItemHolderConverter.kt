/*
 * Builds a ConversationTextItem for a voicemail entry, adding recording duration, transcript and
 * media path to the shared item model.
 */
package com.galvidex.textfree.call.holder.conversation.converters

import javax.inject.Inject
import no.ConversationTextItem
import rn.CommunicationItemEntity

class VoiceMailConversationItemHolderConverter @Inject constructor(
    private val conversationItemModelConverter: ConversationItemModelConverter
) {
    fun convert(
        communicationItemEntity: CommunicationItemEntity,
        duration: Int
    ): ConversationTextItem {
        // A null transcript becomes an empty string, so the item never carries null text.
        val transcript = communicationItemEntity.transcript ?: ""

        // isVoiceMail is false only when the direction code is 5; the id is taken from the
        // entity's duration field.
        return ConversationTextItem(
            isVoiceMail = communicationItemEntity.messageDirection != 5,
            recordingDuration = duration,
            transcript = transcript,
            id = communicationItemEntity.duration,
            url = communicationItemEntity.mediaPath,
            conversationItemModel = conversationItemModelConverter.convert(
                communicationItemEntity,
                isGroup = false,
                isLast = false
            )
        )
    }
}
