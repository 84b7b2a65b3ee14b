package entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * The company fields of an enterprise account. The row goes when its account's common fields go.
 */
@Entity(
    tableName = "account_enterprise_fields",
    foreignKeys = [ForeignKey(
        entity = AccountCommonFieldsEntity::class,
        parentColumns = ["accountId"],
        childColumns = ["accountId"],
        onDelete = ForeignKey.CASCADE
    )]
)
data class EnterpriseAccountFieldsEntity(
    @PrimaryKey val accountId: String,
    val companyServerId: String? = null,
    val companyName: String? = null
)
