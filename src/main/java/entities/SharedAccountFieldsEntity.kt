package entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * The fields of a shared account. The row goes when its account's common fields go.
 */
@Entity(
    tableName = "account_shared_fields",
    foreignKeys = [ForeignKey(
        entity = AccountCommonFieldsEntity::class,
        parentColumns = ["accountId"],
        childColumns = ["accountId"],
        onDelete = ForeignKey.CASCADE
    )]
)
data class SharedAccountFieldsEntity(
    @PrimaryKey val accountId: String,
    val userIsOwner: Boolean = false
)
