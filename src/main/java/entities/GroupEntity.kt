package entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A group conversation's address (groups), one row per address.
 */
@Entity(
    tableName = "groups",
    indices = [Index(value = ["addressE164"], unique = true)]
)
data class GroupEntity(
    @PrimaryKey(autoGenerate = true) val groupId: Long = 0,
    val addressE164: String?
)
