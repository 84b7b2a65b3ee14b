/*
 * Maps MainDatabase's conversation_item table, one row per item of a thread's conversation.
 * Deleting a thread removes its items by cascade. Deleting a group still named by group_local_id
 * fails at commit, since that key has no delete action and both checks are deferred.
 * server_external_id is unique, though SQLite lets many rows leave it NULL. The other indexes
 * serve lookups and ordering by those columns.
 */
package com.galvidex.common.db.main.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A row of conversation_item as Migration66To67 leaves it at schema 67.
 */
@Entity(
    tableName = "conversation_item",
    foreignKeys = [
        ForeignKey(entity = GroupRow::class, parentColumns = ["_id"], childColumns = ["group_local_id"], deferred = true),
        ForeignKey(entity = ThreadRow::class, parentColumns = ["_id"], childColumns = ["thread_id"], onDelete = ForeignKey.CASCADE, deferred = true)
    ],
    indices = [
        Index(value = ["server_external_id"], name = "conversation_item_server_external_id_index", unique = true),
        Index(value = ["group_local_id"], name = "conversation_item_group_local_id_index"),
        Index(value = ["timestamp"], name = "conversation_item_timestamp_index"),
        Index(value = ["address"], name = "conversation_item_address_index"),
        Index(value = ["thread_id"], name = "conversation_item_thread_id"),
        Index(value = ["parent_id"], name = "parent_id_index")
    ]
)
/**
 * An id of 0 lets SQLite assign _id. media_type has neither a default nor a nullable type, so each
 * insert must supply it. The other defaults mirror the column defaults, such as sync_state 1 and
 * server_creation_time ''. thread_id defaults to 0, and under the deferred key any non-null value,
 * 0 included, must match a thread _id at commit; NULL is exempt.
 */
data class ConversationItemRow(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") val id: Long = 0,
    @ColumnInfo(name = "method") val method: Int? = null,
    @ColumnInfo(name = "server_external_id") val serverExternalId: String? = null,
    @ColumnInfo(name = "parent_id") val parentId: String? = null,
    @ColumnInfo(name = "direction") val direction: Int? = null,
    @ColumnInfo(name = "message_text", defaultValue = "NULL") val messageText: String? = null,
    @ColumnInfo(name = "group_local_id") val groupLocalId: Long? = null,
    @ColumnInfo(name = "sync_state", defaultValue = "1") val syncState: Int = 1,
    @ColumnInfo(name = "timestamp") val timestamp: Long? = null,
    @ColumnInfo(name = "server_creation_time", defaultValue = "") val serverCreationTime: String = "",
    @ColumnInfo(name = "duration", defaultValue = "0") val duration: Long? = 0,
    @ColumnInfo(name = "connected", defaultValue = "0") val connected: Int? = 0,
    @ColumnInfo(name = "media_url", defaultValue = "NULL") val mediaUrl: String? = null,
    @ColumnInfo(name = "error_code", defaultValue = "0") val errorCode: Int? = 0,
    @ColumnInfo(name = "error_message", defaultValue = "NULL") val errorMessage: String? = null,
    @ColumnInfo(name = "message_state") val messageState: Int? = null,
    @ColumnInfo(name = "message_type") val messageType: Int? = null,
    @ColumnInfo(name = "address") val address: String? = null,
    @ColumnInfo(name = "local_media_path", defaultValue = "NULL") val localMediaPath: String? = null,
    @ColumnInfo(name = "team_member_register_number", defaultValue = "NULL") val teamMemberRegisterNumber: String? = null,
    @ColumnInfo(name = "team_member_name", defaultValue = "NULL") val teamMemberName: String? = null,
    @ColumnInfo(name = "spam_info", defaultValue = "0") val spamInfo: Int? = 0,
    @ColumnInfo(name = "thread_id", defaultValue = "0") val threadId: Long? = 0,
    @ColumnInfo(name = "file_name", defaultValue = "NULL") val fileName: String? = null,
    @ColumnInfo(name = "media_type") val mediaType: String,
    @ColumnInfo(name = "reaction") val reaction: String? = null
)
