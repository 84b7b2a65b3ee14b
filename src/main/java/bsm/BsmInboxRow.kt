package bsm

import androidx.room.ColumnInfo

/**
 * A brand of bsm_db as the inbox shows it: its name and unread count with its latest message.
 */
data class BsmInboxRow(
    @ColumnInfo(name = "backend_id") val backendId: String,
    @ColumnInfo(name = "name") val name: String?,
    @ColumnInfo(name = "unread_count") val unreadCount: Int?,
    @ColumnInfo(name = "message_backend_id") val messageBackendId: String,
    @ColumnInfo(name = "preview") val preview: String?,
    @ColumnInfo(name = "appboy_metadata") val appboyMetadata: String?,
    @ColumnInfo(name = "time_stamp") val timestamp: Long?
)
