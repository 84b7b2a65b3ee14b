package entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A contact's phone number (contact_addresses), one row per E.164 address, with the name the
 * server gives it and the user's favourite, pin and block marks.
 */
@Entity(
    tableName = "contact_addresses",
    indices = [Index(value = ["addressE164"], unique = true)]
)
data class ContactAddressEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val addressE164: String,
    val serverFirstName: String? = null,
    val serverLastName: String? = null,
    val isBlocked: Boolean = false,
    val isFavorite: Boolean = false,
    val pinPosition: Int = -1,
    val syncState: Int = 0
)
