package entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A conversation thread of an account (threads): a phone number's or a group's, with its draft,
 * unread state, latest item and how much of its history is cached.
 */
@Entity(
    tableName = "threads",
    indices = [Index("accountId"), Index("serverExternalCommunicationId")]
)
data class ThreadEntity(
    @PrimaryKey(autoGenerate = true) val threadId: Long = 0,
    val accountId: String,
    val phoneNumberE164: String? = null,
    val groupId: Long? = null,
    val serverExternalCommunicationId: String? = null,
    val threadType: Int = 0,
    val draftMessage: String? = null,
    val lastDraftMediaPath: String? = null,
    val lastDraftMessageType: DraftMessageType? = null,
    val unreadCount: Int = 0,
    val hasUnread: Boolean = false,
    val lastItemId: Long? = null,
    val lastItemTimestamp: Long? = null,
    val lastReadTime: Long? = null,
    val hasFullyCachedOldestConversationHistory: Boolean = false,
    val hasFullyCachedNewestConversationHistory: Boolean = false
)
