/*
 * Builds an OutboundTextConversationItem from a stored communication item: error text from the
 * message direction, username from AttributionConverter, and the text model with isGroup and
 * isLast both false.
 */
package com.galvidex.textfree.call.holder.conversation.converters

import javax.inject.Inject
import no.OutboundTextConversationItem
import rn.CommunicationItemEntity

class OutboundTextConversationItemConverter @Inject constructor(
    private val errorSendingConverter: ErrorSendingConverter,
    private val attributionConverter: AttributionConverter,
    private val textConversationItemConverter: TextConversationItemConverter
) {
    /**
     * Each of the three parts comes from a separate converter reading the same entity; none
     * depends on another's result.
     */
    fun convert(communicationItemEntity: CommunicationItemEntity): OutboundTextConversationItem {
        return OutboundTextConversationItem(
            errorText = errorSendingConverter.convert(communicationItemEntity.messageDirection),
            username = attributionConverter.convert(communicationItemEntity),
            textConversationItemModel = textConversationItemConverter.convert(
                communicationItemEntity,
                isGroup = false,
                isLast = false
            )
        )
    }
}
