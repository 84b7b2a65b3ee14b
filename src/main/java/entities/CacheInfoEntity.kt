package entities

import androidx.room.Entity

/**
 * When the item with a backend id was cached for an account; rows older than a cutoff are expired.
 */
@Entity(tableName = "cache_infos", primaryKeys = ["backendId", "accountId"])
data class CacheInfoEntity(
    val backendId: String,
    val accountId: String,
    val timestamp: Long
)
