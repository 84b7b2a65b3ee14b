/*
 * Maps stored conversation item records onto the domain ConversationItem model, substituting
 * defaults for absent columns and turning integer flags into booleans. The reactions variant
 * unwraps its entity and reuses the same mapping.
 */
package com.galvidex.common.communication.domain.converters

import entity.ConversationItemEntity
import entity.ConversationItemWithReactions
import entity.ItemDirection
import model.ConversationItem
import model.ConversationItemType
import model.ItemSource
import model.ItemState
import model.MediaType
import javax.inject.Inject

/**
 * Holds no state; the empty injectable constructor lets the dependency graph build it without
 * arguments.
 */
class CommunicationItemConverter @Inject constructor() {

    fun convertEntity(conversationItemEntity: ConversationItemEntity): ConversationItem {
        // A null threadId becomes -1 and a null direction becomes OUT; null serverTime and
        // expiresAt become 0, and null text and serverId become empty strings. isEdited and
        // isDeleted are true only for exactly 1, so a stored 2 reads as false. Type, state, media
        // and source go through fromValue lookups.
        return ConversationItem(
            itemId = conversationItemEntity.id,
            threadId = conversationItemEntity.threadId ?: -1L,
            itemType = ConversationItemType.fromValue(conversationItemEntity.type),
            senderPhoneNumber = conversationItemEntity.phoneNumber,
            direction = conversationItemEntity.direction ?: ItemDirection.OUT,
            message = conversationItemEntity.text.orEmpty(),
            timestamp = conversationItemEntity.time,
            senderName = conversationItemEntity.senderName,
            serverTime = conversationItemEntity.serverTime ?: 0,
            externalId = conversationItemEntity.externalId,
            expiresAt = conversationItemEntity.expiresAt ?: 0,
            isEdited = conversationItemEntity.isEdited == 1,
            hasMedia = conversationItemEntity.hasMedia,
            itemState = ItemState.fromValue(conversationItemEntity.state),
            mediaUrl = conversationItemEntity.mediaUrl,
            mediaPath = conversationItemEntity.mediaPath,
            mediaType = MediaType.fromValue(conversationItemEntity.mediaType),
            itemSource = ItemSource.fromValue(conversationItemEntity.source),
            serverId = conversationItemEntity.serverId.orEmpty(),
            errorCode = conversationItemEntity.errorCode,
            createdAt = conversationItemEntity.createdAt,
            updatedAt = conversationItemEntity.updatedAt,
            isDeleted = conversationItemEntity.isDeleted == 1
        )
    }

    /**
     * Reads only the wrapped entity, so reactions never reach the returned item.
     */
    fun convertWithReactions(conversationItemWithReactions: ConversationItemWithReactions): ConversationItem {
        return convertEntity(conversationItemEntity = conversationItemWithReactions.entity)
    }
}
