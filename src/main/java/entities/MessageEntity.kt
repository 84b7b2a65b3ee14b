package entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import media.MediaType
import messaging.MessageStatus

/**
 * A message of a thread kept by its backend id (message); thread_id is the thread's backend id.
 */
@Entity(tableName = "message")
data class MessageEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "thread_id") val threadId: String,
    @ColumnInfo(name = "backend_uuid_id") val backendId: String? = null,
    @ColumnInfo(name = "created_at_timestamp") val createdAtTimestamp: Long,
    @ColumnInfo(name = "message_status") val messageStatus: MessageStatus,
    @ColumnInfo(name = "media_type") val mediaType: MediaType? = null
)
