/*
 * Builds a GroupInboundConversationItem by pairing the text model from
 * TextConversationItemConverter with a username that GroupAttributionUpdater derives from the
 * message text.
 */
package com.galvidex.textfree.call.holder.conversation.converters

import com.galvidex.textfree.call.util.group.GroupAttributionUpdater
import javax.inject.Inject
import no.GroupInboundConversationItem
import no.ConversationItemModel as TextConversationItemModel
import rn.CommunicationItemEntity

class GroupConversationItemInboundConverter @Inject constructor(
    private val groupAttributionUpdater: GroupAttributionUpdater,
    private val textConversationItemConverter: TextConversationItemConverter
) {
    fun convert(communicationItemEntity: CommunicationItemEntity): GroupInboundConversationItem {
        val textConversationItemModel: TextConversationItemModel = textConversationItemConverter.convert(
            communicationItemEntity,
            isGroup = false,
            isLast = false
        )

        // The sender name is read out of the message text itself rather than from an attribution
        // field of the entity.
        return GroupInboundConversationItem(
            username = groupAttributionUpdater.getAttribution(communicationItemEntity.messageText),
            textItem = textConversationItemModel,
        )
    }
}
