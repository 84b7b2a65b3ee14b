package com.galvidex.textfree.call.db.textfree

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.galvidex.common.db.main.MainDatabase
import com.galvidex.common.db.main.MessagingDatabase
import com.galvidex.textfree.call.beans.ConversationItem
import com.galvidex.textfree.call.beans.Contact as StoredContact
import entities.ContactAddressEntity
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import textfreedb.ContactAddressDao
import textfreedb.TextfreeDao

/**
 * The app's access to its messaging database's conversation items, and to the contact addresses
 * (the messaging database's contact_addresses).
 */
@Singleton
class TextfreeGateway @Inject constructor(
    private val mainDatabase: MainDatabase,
    private val messagingDatabase: MessagingDatabase,
) : TextfreeDao, ContactAddressDao {

    /**
     * A video left in one of its sending states (9, 12, 14) by a process that ended is marked
     * failed (15), as a failed send marks it.
     */
    fun resetVideoItemStates() {
        mainDatabase.openHelper.writableDatabase.execSQL(
            "UPDATE conversation_item SET message_state = ? WHERE message_state IN (?, ?, ?)",
            arrayOf<Any>(STATE_FAILED, 9, 12, 14)
        )
    }

    private val db get() = mainDatabase.openHelper.writableDatabase

    /**
     * Stores conversation items in their threads: an item whose server id is already stored
     * replaces that row; a thread is made for an address that has none (a group thread for a group
     * message, type 5), and each thread's latest item and unread count follow what was stored.
     */
    fun insertConversationItems(conversationItems: List<ConversationItem>, refresh: Boolean) {
        // Room's transaction, so that what observes the tables (the inbox) hears of the change.
        mainDatabase.runInTransaction {
            for (item in conversationItems) {
                val threadId = getOrInsertThread(item.address, if (item.messageType == 5) 1 else 0)
                val values = ContentValues().apply {
                    put("method", item.method)
                    put("server_external_id", item.serverExternalId)
                    put("direction", item.direction.toInt())
                    put("message_text", item.messageText)
                    put("timestamp", item.timestamp)
                    put("duration", item.duration)
                    put("media_url", item.mediaUrl)
                    put("message_state", item.messageState.toInt())
                    put("message_type", item.messageType)
                    put("address", item.address)
                    put("team_member_name", item.teamMemberName)
                    put("team_member_register_number", item.teamMemberRegisterPhoneNumber)
                    put("spam_info", if (item.spamRisk) 1 else 0)
                    put("thread_id", threadId)
                    put("media_type", "")
                }
                item.id = db.insert("conversation_item", SQLiteDatabase.CONFLICT_REPLACE, values)
                updateThread(threadId)
            }
        }
    }

    private fun getOrInsertThread(address: String?, threadType: Int): Long {
        db.query("SELECT _id FROM new_thread WHERE address = ?", arrayOf(address)).use {
            if (it.moveToFirst()) return it.getLong(0)
        }
        return db.insert("new_thread", SQLiteDatabase.CONFLICT_ABORT, ContentValues().apply {
            put("address", address)
            put("thread_type", threadType)
        })
    }

    private fun updateThread(threadId: Long) {
        db.execSQL(
            "UPDATE new_thread SET latest_conversation_item_id = (SELECT _id FROM conversation_item WHERE thread_id = ? " +
                "ORDER BY timestamp DESC LIMIT 1), unread_count = (SELECT COUNT(*) FROM conversation_item " +
                "WHERE thread_id = ? AND direction = ? AND message_state = ?) WHERE _id = ?",
            arrayOf<Any>(threadId, threadId, 1, STATE_UNREAD, threadId)
        )
    }

    /** How many items of all threads are unread. */
    fun getUnreadCount(): Int = db.query("SELECT IFNULL(SUM(unread_count), 0) FROM new_thread").use { it.moveToFirst(); it.getInt(0) }

    /** The address of thread [threadId]; null when there is no such thread. */
    fun getThreadAddress(threadId: Long): String? =
        db.query("SELECT address FROM new_thread WHERE _id = ?", arrayOf(threadId)).use { if (it.moveToFirst()) it.getString(0) else null }

    /**
     * Marks the received unread items of [address]'s thread read (3), with the read state to send to the
     * server (sync state 2), and the thread read; returns how many items were marked.
     */
    fun markThreadRead(address: String): Int {
        var marked = 0
        mainDatabase.runInTransaction {
            marked = db.update("conversation_item", SQLiteDatabase.CONFLICT_NONE, ContentValues().apply {
                put("message_state", 3)
                put("sync_state", 2)
            }, "address = ? AND direction = ? AND message_state = ?", arrayOf<Any>(address, 1, STATE_UNREAD))
            db.execSQL("UPDATE new_thread SET unread_count = 0, server_has_unread = 0 WHERE address = ?", arrayOf(address))
        }
        return marked
    }

    /** Deletes every conversation item; returns how many there were. */
    fun deleteAllConversationItems(): Int = db.delete("conversation_item", null, null)

    /** Deletes the conversation items of [ids]. */
    fun deleteMessages(ids: List<Long>) {
        ids.forEach { db.delete("conversation_item", "_id = ?", arrayOf(it)) }
    }

    /** The items (id, server id, method, direction) in sync state [syncState]. */
    fun getMessagesWithStatus(syncState: Int): Cursor =
        db.query(SELECT_ITEMS + "WHERE sync_state = ?", arrayOf(syncState))

    /**
     * The items (id, server id, method, direction) in sync state [syncState] or [otherSyncState],
     * only outgoing ones when [outgoingOnly] and only group ones when [groupsOnly].
     */
    fun getMessagesByStatus(syncState: Int, otherSyncState: Int, outgoingOnly: Boolean, groupsOnly: Boolean): Cursor =
        db.query(
            SELECT_ITEMS + "WHERE sync_state IN (?, ?)" + (if (outgoingOnly) " AND direction = 2" else "") +
                (if (groupsOnly) " AND group_local_id > 0" else ""),
            arrayOf(syncState, otherSyncState)
        )

    fun updateMessagesStatus(ids: List<Long>, syncState: Int) {
        ids.forEach { db.execSQL("UPDATE conversation_item SET sync_state = ? WHERE _id = ?", arrayOf<Any>(syncState, it)) }
    }

    /** Items marked deleted (sync state 4) whose deletion the server refused show again. */
    fun resetDeletedMessages() = mainDatabase.runInTransaction {
        db.execSQL("UPDATE conversation_item SET sync_state = ? WHERE sync_state = ?", arrayOf<Any>(1, 4))
    }

    /** Saves a thread's draft text and media; false when no thread has the id. */
    fun saveDraft(threadId: Long, draftMessage: String, draftMediaUrl: String?): Boolean =
        db.update("new_thread", SQLiteDatabase.CONFLICT_NONE, ContentValues().apply {
            put("draft_message", draftMessage)
            put("draft_media_url", draftMediaUrl)
        }, "_id = ?", arrayOf(threadId)) > 0

    /**
     * The contact stored for a number (contact_addresses), named by its first and last names;
     * null when the number has no address stored.
     */
    fun getContact(comparableNumber: String?): Contact? =
        comparableNumber?.let { runBlocking { contactDao.getContactByAddress(it) } }?.let { contact ->
            Contact(listOfNotNull(contact.serverFirstName, contact.serverLastName).filter { it.isNotEmpty() }
                .joinToString(" ").ifEmpty { null })
        }

    class Contact(val displayName: String?)

    private val carrierInfos = java.util.concurrent.ConcurrentHashMap<String, String>()

    /** The carrier info last kept for [address] while the app runs; null when none is. */
    fun getCarrierInfo(address: String?): String? = address?.let { carrierInfos[it] }

    /** Keeps [carrierInfo] for [address] while the app runs (null forgets it). */
    fun saveCarrierInfo(address: String?, carrierInfo: String?) {
        if (address == null) return
        if (carrierInfo == null) carrierInfos.remove(address) else carrierInfos[address] = carrierInfo
    }

    fun updateMediaUrl(conversationItemId: Long, mediaUrl: String) = updateItem(conversationItemId, "media_url", mediaUrl)

    fun updateLocalVideoPath(conversationItemId: Long, localVideoPath: String) =
        updateItem(conversationItemId, "local_media_path", localVideoPath)

    fun getConversationItemStatus(conversationItemId: Long): Byte =
        db.query("SELECT message_state FROM conversation_item WHERE _id = ?", arrayOf(conversationItemId)).use {
            if (it.moveToFirst()) it.getInt(0).toByte() else 0
        }

    fun isAddressKnown(addressE164: String): Boolean =
        db.query("SELECT 1 FROM new_thread WHERE address = ?", arrayOf(addressE164)).use { it.moveToFirst() }

    fun getConversationItemByServerExternalId(externalId: String): Cursor =
        db.query("SELECT * FROM conversation_item WHERE server_external_id = ?", arrayOf(externalId))

    /** Sets an item's state (a number, as text) and error code; false when no item has the id. */
    fun updateConversationItemStatus(conversationItemId: Long, newStatus: String?, errorReason: Int): Boolean =
        db.update("conversation_item", SQLiteDatabase.CONFLICT_NONE, ContentValues().apply {
            put("message_state", newStatus?.toIntOrNull())
            put("error_code", errorReason)
        }, "_id = ?", arrayOf(conversationItemId)) > 0

    fun updateConversationItemsStatus(conversationItemIds: List<Long>, newStatus: Byte) {
        conversationItemIds.forEach { updateItem(it, "message_state", newStatus.toInt()) }
    }

    fun deleteConversationItems(itemsToDelete: List<Long>) = deleteMessages(itemsToDelete)

    /** Records the server's id of a sent item; [markAsViewed] marks it read. */
    fun insertMessage(
        address: String,
        idFromServer: Long,
        queueId: Long,
        externalServerId: String,
        itemId: Long,
        markAsViewed: Boolean,
        status: String?,
    ) {
        db.update("conversation_item", SQLiteDatabase.CONFLICT_NONE, ContentValues().apply {
            put("server_external_id", externalServerId)
            put("address", address)
            put("message_state", if (markAsViewed) 3 else status?.toIntOrNull())
        }, "_id = ?", arrayOf(itemId))
    }

    /** The id of the thread an item belongs to, as text. */
    fun getLocalConvId(conversationItemId: Long): String =
        db.query("SELECT thread_id FROM conversation_item WHERE _id = ?", arrayOf(conversationItemId)).use {
            if (it.moveToFirst()) it.getLong(0).toString() else ""
        }

    /** Marks a sent item with the server's id and puts it in its thread. */
    fun saveSentMessage(conversationItemId: Long, timestamp: Long, messageId: String?, uploadedImageUrl: String?) {
        db.update("conversation_item", SQLiteDatabase.CONFLICT_NONE, ContentValues().apply {
            put("server_external_id", messageId)
            put("timestamp", timestamp)
            put("message_state", 1)
            if (uploadedImageUrl != null) put("media_url", uploadedImageUrl)
        }, "_id = ?", arrayOf(conversationItemId))
    }

    fun saveError(conversationItemId: Long, errorType: String?, errorCode: Int) {
        db.update("conversation_item", SQLiteDatabase.CONFLICT_NONE, ContentValues().apply {
            put("error_code", errorCode)
            put("error_message", errorType)
        }, "_id = ?", arrayOf(conversationItemId))
    }

    /** The unread incoming items of [method] (or, when not [ofMethod], of every other method). */
    fun getUnreadIncomingItems(method: Int, ofMethod: Boolean): List<ConversationItem> =
        db.query(
            "SELECT _id, server_external_id, method, direction, address, message_text, timestamp FROM conversation_item " +
                "WHERE direction = ? AND message_state = ? AND (method = ?) = ?",
            arrayOf(1, STATE_UNREAD, method, if (ofMethod) 1 else 0)
        ).use {
            val items = mutableListOf<ConversationItem>()
            while (it.moveToNext()) {
                items.add(ConversationItem(it.getLong(0), it.getString(1), it.getInt(2).toByte(), it.getInt(3).toByte()).apply {
                    address = it.getString(4)
                    messageText = it.getString(5)
                    timestamp = it.getLong(6)
                })
            }
            items
        }

    private fun updateItem(conversationItemId: Long, column: String, value: Any) {
        db.execSQL("UPDATE conversation_item SET $column = ? WHERE _id = ?", arrayOf(value, conversationItemId))
    }
    /** The local file of an item's media (local_media_path); null when it has none. */
    fun getLocalVideoPath(conversationItemId: Long): String? =
        mainDatabase.openHelper.readableDatabase
            .query("SELECT local_media_path FROM conversation_item WHERE _id = ?", arrayOf<Any>(conversationItemId))
            .use { if (it.moveToFirst()) it.getString(0) else null }

    private val contactDao get() = messagingDatabase.contactDao()

    override fun containsAddress(addressE164: String, contactId: Long, excludeForDeleted: Boolean): Boolean =
        messagingDatabase.openHelper.readableDatabase.query(
            "SELECT 1 FROM contact_addresses WHERE addressE164 = ? AND id = ? AND (? = 0 OR syncState != ?)",
            arrayOf<Any>(addressE164, contactId, if (excludeForDeleted) 1 else 0, CONTACT_DELETED)
        ).use { it.moveToFirst() }

    override fun getOrInsert(address: String, contactName: String): StoredContact =
        runBlocking { contactDao.getOrInsertContactByAddress(ContactAddressEntity(addressE164 = address, serverFirstName = contactName)) }
            .toContact()

    override fun findByAddress(address: String): StoredContact =
        runBlocking { contactDao.getOrInsertContactByAddress(ContactAddressEntity(addressE164 = address)) }.toContact()

    override fun updateServerSyncState(contactIds: List<Long>, syncState: Int) {
        runBlocking { contactDao.updateSyncState(contactIds, syncState) }
    }

    override fun getContactByAddress(addressE164: String): StoredContact? =
        runBlocking { contactDao.getContactByAddress(addressE164) }?.toContact()

    private fun ContactAddressEntity.toContact() = StoredContact(
        id, addressE164, syncState, listOfNotNull(serverFirstName, serverLastName).filter { it.isNotEmpty() }.joinToString(" "), isFavorite
    )

    private companion object {
        const val CONTACT_DELETED = 8
        const val STATE_FAILED = 15
        const val STATE_UNREAD = 5
        const val SELECT_ITEMS = "SELECT _id, server_external_id, method, direction FROM conversation_item "
    }
}
