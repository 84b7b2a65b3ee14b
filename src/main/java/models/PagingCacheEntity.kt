package models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cached conversation item of a page, ordered by its creation time.
 */
@Entity(tableName = "paging_cache")
data class PagingCacheEntity(
    @PrimaryKey val conversationItemId: Long,
    val creationTimestamp: Long
)
