/*
 * Implements SendMessageGateway for the main database by forwarding each call to TextfreeGateway,
 * with one exception: insertItems goes through the InsertConversationItems use case, which inserts
 * and notifies. Most methods pass their arguments straight through and return the gateway's answer
 * unchanged, so the behaviour on null, empty or failing input is whatever TextfreeGateway does.
 * Hi-res links and local video paths share one stored value, and blocking is not supported here.
 */
package com.galvidex.textfree.call.db.textfree

import android.database.Cursor
import com.galvidex.textfree.call.beans.ConversationItem
import com.galvidex.textfree.call.conversation.domain.usecases.InsertConversationItems
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PingerSendmessageGateway @Inject constructor(
    private val textfreeGateway: TextfreeGateway,
    private val insertConversationItems: InsertConversationItems,
) : SendMessageGateway {
    override fun updateMediaUrl(conversationItemId: Long, mediaUrl: String) {
        textfreeGateway.updateMediaUrl(conversationItemId, mediaUrl)
    }

    override fun getStatus(conversationItemId: Long): Byte {
        return textfreeGateway.getConversationItemStatus(conversationItemId)
    }

    override fun updateLocalVideoPath(conversationItemId: Long, localVideoPath: String) {
        textfreeGateway.updateLocalVideoPath(conversationItemId, localVideoPath)
    }

    override fun isAddressKnown(addressE164: String): Boolean {
        return textfreeGateway.isAddressKnown(addressE164)
    }

    /**
     * The cursor comes back from the gateway unread and is not closed here, so the caller owns it
     * and must close it.
     */
    override fun getConversationByExternalId(externalId: String): Cursor {
        return textfreeGateway.getConversationItemByServerExternalId(externalId)
    }

    /**
     * Unlike updateItemsStatus, this takes the status as a nullable string plus an error reason,
     * and returns the gateway's Boolean as it is.
     */
    override fun updateItemStatus(conversationItemId: Long, newStatus: String?, errorReason: Int): Boolean {
        return textfreeGateway.updateConversationItemStatus(conversationItemId, newStatus, errorReason)
    }

    override fun insertItems(conversationItems: List<ConversationItem>, isConversationItemReceived: Boolean) {
        insertConversationItems.insertAndNotify(conversationItems, isConversationItemReceived)
    }

    /**
     * The status here is a Byte code, the same type that getStatus returns.
     */
    override fun updateItemsStatus(conversationItemIds: List<Long>, newStatus: Byte) {
        textfreeGateway.updateConversationItemsStatus(conversationItemIds, newStatus)
    }

    override fun deleteItems(itemsToDelete: List<Long>) {
        textfreeGateway.deleteConversationItems(itemsToDelete)
    }

    override fun insertMessage(
        address: String,
        idFromServer: Long,
        queueId: Long,
        externalServerId: String,
        itemId: Long,
        markAsViewed: Boolean,
        status: String?,
    ) {
        textfreeGateway.insertMessage(
            address,
            idFromServer,
            queueId,
            externalServerId,
            itemId,
            markAsViewed,
            status,
        )
    }

    override fun getLocalConversationId(conversationItemId: Long): String {
        return textfreeGateway.getLocalConvId(conversationItemId)
    }

    override fun saveSentMessage(
        recipients: String?,
        conversationItemId: Long,
        timestamp: Long,
        messageId: String?,
        groupLocalId: Long,
        isGroup: Boolean,
        uploadedImageUrl: String?,
    ) {
        // Only the item id, timestamp, message id and uploaded image URL reach the gateway;
        // recipients, groupLocalId and isGroup do not affect what is stored.
        textfreeGateway.saveSentMessage(conversationItemId, timestamp, messageId, uploadedImageUrl)
    }

    override fun saveError(conversationItemId: Long, errorType: String?, errorCode: Int) {
        textfreeGateway.saveError(conversationItemId, errorType, errorCode)
    }

    /**
     * The main database keeps no blocked numbers (no table of contact addresses is among its
     * tables), so none is blocked.
     */
    override fun isBlocked(number: String): Boolean = false

    /**
     * Reads the same value that updateLocalVideoPath and updateHiResLink write.
     */
    override fun getHiResLink(conversationItemId: Long): String? = textfreeGateway.getLocalVideoPath(conversationItemId)

    override fun updateHiResLink(conversationItemId: Long, hiResLink: String?) {
        // A null link leaves the stored path as it is instead of clearing it.
        hiResLink?.let { textfreeGateway.updateLocalVideoPath(conversationItemId, it) }
    }

    /**
     * A thread is made for an address when its first item is stored (TextfreeGateway.insertConversationItems), so
     * here it is only told whether the address has none yet.
     */
    override fun addConversationIfNeeded(address: String): Boolean = !textfreeGateway.isAddressKnown(address)
}
