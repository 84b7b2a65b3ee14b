package entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The unread count of one account, as the main database has it since schema 54.
 */
@Entity(tableName = "account_communications_metadata")
data class AccountCommunicationsMetadata(
    @PrimaryKey val accountId: String,
    @ColumnInfo(name = "unread_count") val unreadCount: Int
)
