/*
 * Builds an OutboundCallConversationItem from a stored communication item, combining a caller
 * label, a formatted call duration and the shared item model; the class is a singleton in the
 * injection graph.
 */
package com.galvidex.textfree.call.holder.conversation.converters

import com.galvidex.textfree.call.R
import com.galvidex.utilities.date.PingerDateUtils
import javax.inject.Inject
import javax.inject.Singleton
import no.OutboundCallConversationItem
import rn.CommunicationItemEntity
import um.StringProvider

@Singleton
class CallEventOutConversationItemViewHolderConverter @Inject constructor(
    private val stringProvider: StringProvider,
    private val attributionConverter: AttributionConverter,
    private val pingerDateUtils: PingerDateUtils,
    private val conversationItemModelConverter: ConversationItemModelConverter
) {
    fun convert(communicationItemEntity: CommunicationItemEntity): OutboundCallConversationItem {
        val attribution = attributionConverter.convert(communicationItemEntity)
        // A null or empty attribution gives the plain "you called" string; otherwise the
        // attribution is inserted into the outgoing-call format string.
        val callTypeText =
            if (attribution.isNullOrEmpty()) stringProvider.getString(R.string.you_called) else stringProvider.getFormattedString(
                R.string.attribution_outgoing_call,
                attribution
            )

        // The entity's duration is formatted with the minutes duration pattern resource.
        val callTimeText = pingerDateUtils.formatDuration(
            communicationItemEntity.duration,
            R.string.duration_format_minutes
        )

        return OutboundCallConversationItem(
            callTypeText,
            callTimeText,
            conversationItemModelConverter.convert(
                communicationItemEntity,
                isGroup = false,
                isLast = false
            )
        )
    }
}
