package entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The fields every account has. isSelected marks the account in use.
 */
@Entity(tableName = "account_common_fields")
data class AccountCommonFieldsEntity(
    @PrimaryKey val accountId: String,
    val isSelected: Boolean = false,
    val assignedPhoneNumber: String = "",
    val label: String = "",
    val picture: String = "",
    val isLimited: Boolean = false,
    val a2pStatus: String = ""
)
