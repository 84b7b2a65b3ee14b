package entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One account's call settings: the two call-quality switches of the call settings screen, which
 * are never both on.
 */
@Entity(tableName = "call_settings")
data class AccountCallSettingsEntity(
    @PrimaryKey val accountId: String,
    val alwaysShowCallQuality: Boolean = false,
    val neverShowCallQuality: Boolean = false
)
