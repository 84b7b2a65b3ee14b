package bsm

import androidx.room.Dao
import androidx.room.Query

/**
 * The brands of bsm_db for the inbox.
 */
@Dao
interface BsmThreadDao {

    /**
     * Each brand that has messages, with its latest message (its inbox preview text, else its
     * message), newest first.
     */
    @Query(
        """
        SELECT bsm_brand.backend_id AS backend_id,
            bsm_brand.name AS name,
            bsm_brand.unread_count AS unread_count,
            bsm_message.backend_id AS message_backend_id,
            IFNULL(bsm_message.inbox_preview_text, bsm_message.message) AS preview,
            bsm_message.appboy_metadata AS appboy_metadata,
            MAX(bsm_message.time_stamp) AS time_stamp
        FROM bsm_brand
            INNER JOIN bsm_message ON bsm_message.thread_id = bsm_brand.backend_id
        GROUP BY bsm_brand.backend_id
        ORDER BY time_stamp DESC
        """
    )
    suspend fun getAll(): List<BsmInboxRow>
}
