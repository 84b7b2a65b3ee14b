/*
 * Turns one server communication record into a conversation bean. It works out direction and group
 * status once, builds the bean, and then hands it to the parse helper. The helper fills in the
 * address, status and name, message type, timestamp, media, attribution, duration, text and spam
 * flag, in that fixed order.
 */
package com.galvidex.textfree.call.communications

import com.galvidex.pingerrestrequest.communications.model.CommunicationObject
import com.galvidex.textfree.call.beans.ConversationItem

import javax.inject.Inject

class CommunicationObjectToConversationItemConverter @Inject constructor(
    private val parseHelper: PingerCommunicationParseHelper
) {
    companion object {
        private const val DIRECTION_OUT = "out"
    }

    /**
     * Converts [CommunicationObject] objects to [ConversationItem].
     */
    fun convert(communicationItem: CommunicationObject): ConversationItem {
        // Only the exact value "out" counts as outgoing; every other direction value is treated as
        // incoming.
        val outgoing = communicationItem.direction == DIRECTION_OUT
        // Two or more recipients mark a group message, and this flag steers address building,
        // naming and message type in the helper.
        val isGroupMMS = communicationItem.to.size > 1

        // The second constructor byte is 2 for outgoing and 1 otherwise.
        val conversationItem = ConversationItem(
            1.toByte(),
            if (outgoing) 2.toByte() else 1.toByte())
        conversationItem.serverExternalId = communicationItem.id
        conversationItem.addressType = 1

        parseHelper.applyAddress(conversationItem, communicationItem, isGroupMMS, outgoing)
        parseHelper.applyStatusAndName(conversationItem, communicationItem, isGroupMMS, outgoing)
        parseHelper.applyMessageType(conversationItem, communicationItem, isGroupMMS)
        // applyTimestamp throws HandleException on an unparsable creation time, which leaves
        // convert before media, attribution, duration, text and spam risk are set.
        parseHelper.applyTimestamp(conversationItem, communicationItem)
        parseHelper.applyMedia(conversationItem, communicationItem)
        parseHelper.applyAttribution(conversationItem, communicationItem)
        parseHelper.applyDuration(conversationItem, communicationItem)
        parseHelper.applyText(conversationItem, communicationItem)
        parseHelper.applySpamRisk(conversationItem, communicationItem)
        return conversationItem
    }
}
