package entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A user's stored flags (user_info): the user id and the flags' JSON object, read as columns 0 and 1.
 */
@Entity(tableName = "user_info")
data class UserInfoEntity(
    @PrimaryKey @ColumnInfo(name = "user_id") val userId: String,
    @ColumnInfo(name = "data") val data: String?
)
