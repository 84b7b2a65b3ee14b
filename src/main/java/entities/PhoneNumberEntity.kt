package entities

import androidx.room.Entity

/**
 * A phone number that belongs to an account.
 */
@Entity(tableName = "phone_numbers", primaryKeys = ["accountId", "phoneNumber"])
data class PhoneNumberEntity(
    val accountId: String,
    val phoneNumber: String
)
