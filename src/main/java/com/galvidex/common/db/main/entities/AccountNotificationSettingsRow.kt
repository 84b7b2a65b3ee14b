package com.galvidex.common.db.main.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of account_notification_settings as Migration54To55 creates it.
 */
@Entity(tableName = "account_notification_settings")
data class AccountNotificationSettingsRow(
    @PrimaryKey val accountId: String,
    @ColumnInfo(name = "notifications_enabled") val notificationsEnabled: Boolean,
    @ColumnInfo(name = "notifications_message_preview_enabled") val notificationsMessagePreviewEnabled: Boolean,
    @ColumnInfo(name = "email_notifications_enabled") val emailNotificationsEnabled: Boolean,
    @ColumnInfo(name = "content_preferences_enabled") val contentPreferencesEnabled: Boolean
)
