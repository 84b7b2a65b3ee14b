/*
 * Wraps a stored communication item as a received one-to-one text item.
 */
package com.galvidex.textfree.call.holder.conversation.converters

import javax.inject.Inject
import no.InboundTextConversationItem
import rn.CommunicationItemEntity

/** A received text of a one-to-one conversation. */
class InboundTextConversationItemConverter @Inject constructor(
    private val conversationItemModelConverter: ConversationItemModelConverter
) {
    /**
     * The model converter always gets isGroup false and isLast false, whatever the entity holds.
     */
    fun convert(communicationItemEntity: CommunicationItemEntity) =
        InboundTextConversationItem(conversationItemModelConverter.convert(communicationItemEntity, isGroup = false, isLast = false))
}
