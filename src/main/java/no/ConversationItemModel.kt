package no

import rn.CommunicationItemEntity

/**
 * What every conversation item shows: its time ([messageTime], and [date], the day separator's
 * text), its direction marks and status, and the row it was read from ([entity]).
 */
data class ConversationItemModel(
    val isInbound: Boolean,
    val messageTime: String,
    val date: String,
    val isOutbound: Boolean,
    val hasOutboundArrow: Boolean,
    val time: Long,
    val status: String?,
    val statusText: String?,
    val tempId: Long,
    val isGroup: Boolean,
    val areDividerLinesHidden: Boolean,
    val messageId: String,
    val entity: CommunicationItemEntity,
)
