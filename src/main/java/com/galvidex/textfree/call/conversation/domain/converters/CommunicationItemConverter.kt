/*
 * Turns a list of communication entities into conversation items. For each entity it asks the type
 * retriever for a numeric code, built from the entity's method, direction and group type, and
 * passes the entity to the converter for that code. Output keeps the input order. Entities whose
 * code has no branch here, such as 4 or 8, are dropped, so the result can be shorter than the
 * input.
 */
package com.galvidex.textfree.call.conversation.domain.converters

import com.galvidex.textfree.call.conversation.ConversationItemTypeRetriever
import com.galvidex.textfree.call.holder.conversation.converters.CallEventInConversationItemConverter
import com.galvidex.textfree.call.holder.conversation.converters.CallEventOutConversationItemViewHolderConverter
import com.galvidex.textfree.call.holder.conversation.converters.GroupConversationItemInboundConverter
import com.galvidex.textfree.call.holder.conversation.converters.GroupConversationItemOutboundConverter
import com.galvidex.textfree.call.holder.conversation.converters.InboundTextConversationItemConverter
import com.galvidex.textfree.call.holder.conversation.converters.OutboundTextConversationItemConverter
import com.galvidex.textfree.call.holder.conversation.converters.VoiceMailConversationItemHolderConverter
import com.galvidex.textfree.call.holder.conversation.converters.VoicemailTranscriptionItemConverter
import no.ConversationItem
import rn.CommunicationItemEntity as CommunicationEntity
import javax.inject.Inject

class CommunicationItemConverter @Inject constructor(
    private val conversationItemTypeRetriever: ConversationItemTypeRetriever,
    private val inboundTextConversationItemConverter: InboundTextConversationItemConverter,
    private val outboundTextConversationItemConverter: OutboundTextConversationItemConverter,
    private val callEventInConversationItemConverter: CallEventInConversationItemConverter,
    private val callEventOutConversationItemConverter: CallEventOutConversationItemViewHolderConverter,
    private val groupConversationItemInboundConverter: GroupConversationItemInboundConverter,
    private val groupConversationItemOutboundConverter: GroupConversationItemOutboundConverter,
    private val voiceMailConversationItemConverter: VoiceMailConversationItemHolderConverter,
    private val voicemailTranscriptionItemConverter: VoicemailTranscriptionItemConverter,
) {

    /**
     * buildList collects the converted items in input order, so an empty input gives an empty
     * list.
     */
    fun convert(entities: List<CommunicationEntity>): List<ConversationItem> = buildList {
        entities.forEachIndexed { index, item ->
            // Item type codes as returned by the type retriever; other codes are skipped.
            when (conversationItemTypeRetriever.getItemType(item.method, item.direction, item.groupType)) {
                // Each code maps to exactly one converter, so the order of the branches does not
                // matter.
                0 -> add(inboundTextConversationItemConverter.convert(item))
                1 -> add(outboundTextConversationItemConverter.convert(item))
                // Code 2 goes to the outgoing call-event converter and code 9 to the incoming one.
                2 -> add(callEventOutConversationItemConverter.convert(item))
                9 -> add(callEventInConversationItemConverter.convert(item))
                3 -> add(groupConversationItemInboundConverter.convert(item))
                // The voicemail converter is the only one given the entity's index, and that index
                // counts positions in the input list, not the output. For example, if entity 0 is
                // skipped and entity 1 is a voicemail, index 1 is passed even though the voicemail
                // becomes output element 0.
                5 -> add(voiceMailConversationItemConverter.convert(item, index))
                6 -> add(groupConversationItemOutboundConverter.convert(item))
                7 -> add(voicemailTranscriptionItemConverter.convert(item))
            }
        }
    }

}
