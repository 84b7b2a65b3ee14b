/*
 * Builds an InboundCallConversationItem from a stored communication item: attribution text from
 * AttributionConverter, the entity's address, and the shared item model.
 */
package com.galvidex.textfree.call.holder.conversation.converters

import javax.inject.Inject
import no.InboundCallConversationItem
import rn.CommunicationItemEntity

class CallEventInConversationItemConverter @Inject constructor(
    private val attributionConverter: AttributionConverter,
    private val conversationItemModelConverter: ConversationItemModelConverter
) {
    /**
     * Passes isGroup and isLast as false, so the shared model is marked inbound and keeps its
     * divider lines.
     */
    fun convert(communicationItemEntity: CommunicationItemEntity) =
        InboundCallConversationItem(
            attributionConverter.convert(communicationItemEntity),
            communicationItemEntity.address,
            conversationItemModelConverter.convert(
                communicationItemEntity,
                isGroup = false,
                isLast = false
            )
        )
}
