package entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import messaging.MessageStatus

/**
 * The other side of a thread kept by its backend id (participants), with the thread's unread
 * count and message status.
 */
@Entity(
    tableName = "participants",
    indices = [Index(value = ["backendId"], unique = true)]
)
data class ParticipantEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val backendId: String,
    val name: String? = null,
    val unreadCount: Int = 0,
    val messageStatus: MessageStatus? = null
)
