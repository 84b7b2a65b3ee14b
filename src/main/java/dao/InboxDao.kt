package dao

import androidx.room.Dao
import androidx.room.Query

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

    private companion object {
        const val SKIPPED_SYNC_STATE = 4
    }
}
