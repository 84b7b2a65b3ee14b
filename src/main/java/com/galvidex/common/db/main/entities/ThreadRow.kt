/*
 * Describes the new_thread table to Room, one row per address, which the unique index allows at
 * most once, so a second insert with the same address fails unless a conflict strategy says
 * otherwise. Several rows with a null address are still allowed, since SQLite counts NULLs as
 * distinct in a unique index. Columns with a defaultValue carry that default in the schema, so raw
 * SQL inserts that leave them out get NULL, 0 or 1 as declared.
 */
package com.galvidex.common.db.main.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A row of new_thread as Migration57To58 and Migration62To63 leave it.
 */
@Entity(
    tableName = "new_thread",
    indices = [Index(value = ["address"], name = "thread_address_index", unique = true)]
)
/**
 * An id of 0 counts as unset for autoGenerate, so insertion assigns the next rowid; threadType
 * alone has no Kotlin default and must be given.
 */
data class ThreadRow(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") val id: Long = 0,
    @ColumnInfo(name = "address") val address: String? = null,
    @ColumnInfo(name = "group_id") val groupId: Long? = null,
    @ColumnInfo(name = "latest_conversation_item_id") val latestConversationItemId: Long? = null,
    @ColumnInfo(name = "draft_message", defaultValue = "NULL") val draftMessage: String? = null,
    @ColumnInfo(name = "draft_media_url", defaultValue = "NULL") val draftMediaUrl: String? = null,
    @ColumnInfo(name = "unread_count", defaultValue = "0") val unreadCount: Int? = 0,
    @ColumnInfo(name = "server_has_unread", defaultValue = "0") val serverHasUnread: Int = 0,
    @ColumnInfo(name = "thread_type") val threadType: Int,
    @ColumnInfo(name = "last_read_time") val lastReadTime: Long? = null,
    @ColumnInfo(name = "has_fully_cached_oldest_conversation_items", defaultValue = "0") val hasFullyCachedOldestConversationItems: Int = 0,
    @ColumnInfo(name = "has_fully_cached_newest_conversation_items", defaultValue = "1") val hasFullyCachedNewestConversationItems: Int = 1,
    @ColumnInfo(name = "recipient_list_id", defaultValue = "0") val recipientListId: Long? = 0,
    @ColumnInfo(name = "draft_message_type", defaultValue = "NULL") val draftMessageType: String? = null
)
