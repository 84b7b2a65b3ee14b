package entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A conversation item placed on a page, ordered by its creation time.
 */
@Entity(tableName = "paging_items")
data class PagingItemEntity(
    @PrimaryKey val conversationItemId: Long,
    val creationTimestamp: Long
)
