package entities

import androidx.room.Embedded
import androidx.room.Relation

/**
 * An account with its shared and enterprise fields, where it has them.
 */
data class AccountEntity(
    @Embedded val commonFields: AccountCommonFieldsEntity,
    @Relation(parentColumn = "accountId", entityColumn = "accountId")
    val sharedFields: SharedAccountFieldsEntity?,
    @Relation(parentColumn = "accountId", entityColumn = "accountId")
    val enterpriseFields: EnterpriseAccountFieldsEntity?
)
