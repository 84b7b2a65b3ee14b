package entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import media.MediaType

/**
 * An item of a thread's conversation (conversation_items): its text or media, its state and type,
 * and what the server knows of it.
 */
@Entity(
    tableName = "conversation_items",
    indices = [Index("threadId"), Index("serverExternalId")]
)
data class ConversationItemEntity(
    @PrimaryKey(autoGenerate = true) val conversationItemId: Long = 0,
    val threadId: Long,
    val direction: ConversationDirection,
    val messageText: String? = null,
    val mediaType: MediaType? = null,
    val mediaUrl: String? = null,
    val messageType: Int = 0,
    val messageState: Int = 0,
    val errorCode: Int = 0,
    val errorMessage: String? = null,
    val serverExternalId: String? = null,
    val serverTimestamp: String? = null,
    val timestamp: Long = 0,
    val creationTimestamp: Long = 0,
    val syncState: Int = 0
)

/**
 * The whole row, as ConversationItemDao.updateItems writes it back by its primary key.
 */
typealias ConversationItemUpdate = ConversationItemEntity
