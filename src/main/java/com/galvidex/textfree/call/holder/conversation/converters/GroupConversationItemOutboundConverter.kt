/*
 * Builds a GroupOutboundConversationItem from a stored communication item, carrying the sender
 * attribution, the raw status and direction codes, an error text derived from the direction, and
 * the text model.
 */
package com.galvidex.textfree.call.holder.conversation.converters

import javax.inject.Inject
import no.GroupOutboundConversationItem
import rn.CommunicationItemEntity

class GroupConversationItemOutboundConverter @Inject constructor(
    private val attributionConverter: AttributionConverter,
    private val errorSendingConverter: ErrorSendingConverter,
    private val textConversationItemConverter: TextConversationItemConverter
) {
    fun convert(communicationItemEntity: CommunicationItemEntity): GroupOutboundConversationItem {
        val status = communicationItemEntity.messageStatus
        val messageDirection = communicationItemEntity.messageDirection

        // The direction code feeds both the stored messageDirection and ErrorSendingConverter, so
        // one value drives both the item's direction and its error text.
        return GroupOutboundConversationItem(
            username = attributionConverter.convert(communicationItemEntity),
            status = status,
            errorText = errorSendingConverter.convert(messageDirection),
            messageDirection = messageDirection,
            textItem = textConversationItemConverter.convert(
                communicationItemEntity,
                isGroup = false,
                isLast = false
            )
        )
    }
}
