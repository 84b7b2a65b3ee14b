package dao

import androidx.room.ColumnInfo

/**
 * One line of the inbox as [InboxDao] reads it: a thread of new_thread with its latest
 * conversation item.
 */
data class InboxThreadRow(
    @ColumnInfo(name = "_id") val id: Long,
    @ColumnInfo(name = "address") val address: String?,
    @ColumnInfo(name = "thread_type") val threadType: Int,
    @ColumnInfo(name = "unread_count") val unreadCount: Int?,
    @ColumnInfo(name = "server_has_unread") val serverHasUnread: Int,
    @ColumnInfo(name = "message_text") val messageText: String?,
    @ColumnInfo(name = "timestamp") val timestamp: Long?
)
