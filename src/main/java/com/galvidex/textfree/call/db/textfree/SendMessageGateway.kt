package com.galvidex.textfree.call.db.textfree

import android.database.Cursor
import com.galvidex.textfree.call.beans.ConversationItem

/**
 * What sending messages reads and writes of the stored conversation items.
 */
interface SendMessageGateway {
    fun updateMediaUrl(conversationItemId: Long, mediaUrl: String)

    fun getStatus(conversationItemId: Long): Byte

    fun updateLocalVideoPath(conversationItemId: Long, localVideoPath: String)

    fun isAddressKnown(addressE164: String): Boolean

    fun getConversationByExternalId(externalId: String): Cursor

    fun updateItemStatus(conversationItemId: Long, newStatus: String?, errorReason: Int): Boolean

    fun insertItems(conversationItems: List<ConversationItem>, isConversationItemReceived: Boolean)

    fun updateItemsStatus(conversationItemIds: List<Long>, newStatus: Byte)

    fun deleteItems(itemsToDelete: List<Long>)

    fun insertMessage(
        address: String,
        idFromServer: Long,
        queueId: Long,
        externalServerId: String,
        itemId: Long,
        markAsViewed: Boolean,
        status: String?,
    )

    fun getLocalConversationId(conversationItemId: Long): String

    fun updateStatus(conversationItemIds: List<Long>, newStatus: Int) =
        updateItemsStatus(conversationItemIds, newStatus.toByte())

    /** A sent item gets the server's message id (and the url of its uploaded image). */
    fun saveSentMessage(
        recipients: String?,
        conversationItemId: Long,
        timestamp: Long,
        messageId: String?,
        groupLocalId: Long,
        isGroup: Boolean,
        uploadedImageUrl: String?,
    )

    fun saveError(conversationItemId: Long, errorType: String?, errorCode: Int)

    /** Whether the user blocked the number. */
    fun isBlocked(number: String): Boolean

    /** The hi-res video link kept for an item (its local_media_path). */
    fun getHiResLink(conversationItemId: Long): String?

    fun updateHiResLink(conversationItemId: Long, hiResLink: String?)

    /** Whether the address had no conversation yet (one is made for it when its item is stored). */
    fun addConversationIfNeeded(address: String): Boolean
}
