package dao

import androidx.room.Dao
import androidx.room.Query
import com.galvidex.textfree.call.communications.CommunicationsModel
import messages.CommunicationsActions.CommunicationsAction

/**
 * Reads the inbox's threads from the main database, newest first. Like the one-to-one branch of
 * the `inbox` view, a thread shows with its latest conversation item and is skipped when that
 * item's sync_state is 4; a group thread is named by its group's address.
 */
@Dao
abstract class InboxDao {

    suspend fun getAll(): List<InboxThreadRow> = getAll(SKIPPED_SYNC_STATE)

    @Query(
        """
        SELECT new_thread._id AS _id,
            IFNULL(new_thread.address, groups.group_address) AS address,
            new_thread.thread_type AS thread_type,
            new_thread.unread_count AS unread_count,
            new_thread.server_has_unread AS server_has_unread,
            conversation_item.message_text AS message_text,
            conversation_item.timestamp AS timestamp
        FROM new_thread
            INNER JOIN conversation_item ON new_thread.latest_conversation_item_id = conversation_item._id
            LEFT JOIN groups ON new_thread.group_id = groups._id
        WHERE conversation_item.sync_state != :skippedSyncState
        ORDER BY conversation_item.timestamp DESC
        """
    )
    protected abstract suspend fun getAll(skippedSyncState: Int): List<InboxThreadRow>

    /**
     * Marks the items of thread [threadId] as deleted (sync state 4, which also leaves the thread out
     * of [getAll]); [communicationsModel] sends the deletion and removes them once the server takes it.
     */
    suspend fun deleteById(threadId: Long, communicationsModel: CommunicationsModel) {
        markThreadDeleted(threadId, SKIPPED_SYNC_STATE)
        communicationsModel.updateStatus(CommunicationsAction.DELETE, null)
    }

    /** As [deleteById], for the thread holding the item of server id [backendId]. */
    suspend fun deleteByBackendId(backendId: String, communicationsModel: CommunicationsModel) {
        markThreadOfItemDeleted(backendId, SKIPPED_SYNC_STATE)
        communicationsModel.updateStatus(CommunicationsAction.DELETE, null)
    }

    @Query("UPDATE conversation_item SET sync_state = :syncState WHERE thread_id = :threadId")
    protected abstract suspend fun markThreadDeleted(threadId: Long, syncState: Int)

    @Query(
        """
        UPDATE conversation_item SET sync_state = :syncState
        WHERE thread_id IN (SELECT thread_id FROM conversation_item WHERE server_external_id = :backendId)
        """
    )
    protected abstract suspend fun markThreadOfItemDeleted(backendId: String, syncState: Int)

    private companion object {
        const val SKIPPED_SYNC_STATE = 4
    }
}
