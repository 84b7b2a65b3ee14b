package entities

import androidx.room.Embedded
import androidx.room.Relation

/**
 * A conversation item with the thread it belongs to.
 */
data class ConversationItemWithDetails(
    @Embedded val item: ConversationItemEntity,
    @Relation(parentColumn = "threadId", entityColumn = "threadId")
    val thread: ThreadEntity?
)
