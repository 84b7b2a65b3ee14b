/*
 * Maps the broadcast tables of MainDatabase: a recipient list, its members by contact id, phone
 * number or tag id in three join tables, and broadcast messages that each tie a thread to a
 * recipient list.
 */
package com.galvidex.common.db.main.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

// The broadcast tables as Migration51To52 creates them.

@Entity(tableName = "broadcast_recipient_list")
data class BroadcastRecipientListRow(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") val id: Long = 0,
    @ColumnInfo(name = "server_id") val serverId: String,
    @ColumnInfo(name = "name") val name: String
)

/**
 * Deleting a thread or a recipient list cascades to its broadcast messages. Both checks are
 * deferred, so either parent may be written later in the same transaction. The two indexes serve
 * those cascades.
 */
@Entity(
    tableName = "broadcast_message",
    foreignKeys = [
        ForeignKey(entity = ThreadRow::class, parentColumns = ["_id"], childColumns = ["thread_id"], onDelete = ForeignKey.CASCADE, deferred = true),
        ForeignKey(entity = BroadcastRecipientListRow::class, parentColumns = ["_id"], childColumns = ["recipient_list_id"], onDelete = ForeignKey.CASCADE, deferred = true)
    ],
    indices = [
        Index(value = ["thread_id"], name = "broadcast_message_thread_id_index"),
        Index(value = ["recipient_list_id"], name = "broadcast_message_recipient_list_id_index")
    ]
)
/**
 * An id of 0 lets SQLite assign _id. The Kotlin defaults mirror the column defaults, so a row
 * inserted with only its thread, list and server ids gets text '', status 0, date_created 0 and
 * null media fields.
 */
data class BroadcastMessageRow(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") val id: Long = 0,
    @ColumnInfo(name = "thread_id") val threadId: Long,
    @ColumnInfo(name = "recipient_list_id") val recipientListId: Long,
    @ColumnInfo(name = "server_id") val serverId: String,
    @ColumnInfo(name = "text", defaultValue = "") val text: String = "",
    @ColumnInfo(name = "status", defaultValue = "0") val status: Int = 0,
    @ColumnInfo(name = "date_created", defaultValue = "0") val dateCreated: Long = 0,
    @ColumnInfo(name = "media_url", defaultValue = "NULL") val mediaUrl: String? = null,
    @ColumnInfo(name = "attribution_sender_name", defaultValue = "NULL") val attributionSenderName: String? = null,
    @ColumnInfo(name = "attribution_sender_number", defaultValue = "NULL") val attributionSenderNumber: String? = null
)

/**
 * Each contact appears once per list. Unlike the message keys, this check is immediate, so the
 * list row must exist first, and deleting the list drops its members.
 */
@Entity(
    tableName = "broadcast_recipient_list_contacts",
    primaryKeys = ["recipient_list_id", "contact_id"],
    foreignKeys = [ForeignKey(entity = BroadcastRecipientListRow::class, parentColumns = ["_id"], childColumns = ["recipient_list_id"], onDelete = ForeignKey.CASCADE)]
)
data class BroadcastRecipientListContactRow(
    @ColumnInfo(name = "recipient_list_id") val recipientListId: Long,
    @ColumnInfo(name = "contact_id") val contactId: Long
)

@Entity(
    tableName = "broadcast_recipient_list_phone_numbers",
    primaryKeys = ["recipient_list_id", "phone_number"],
    foreignKeys = [ForeignKey(entity = BroadcastRecipientListRow::class, parentColumns = ["_id"], childColumns = ["recipient_list_id"], onDelete = ForeignKey.CASCADE)]
)
data class BroadcastRecipientListPhoneNumberRow(
    @ColumnInfo(name = "recipient_list_id") val recipientListId: Long,
    @ColumnInfo(name = "phone_number") val phoneNumber: String
)

/**
 * The table name uses the plural broadcasts_ and queries must spell it so; the key and cascade
 * work as for the contacts table.
 */
@Entity(
    tableName = "broadcasts_recipient_list_tags",
    primaryKeys = ["recipient_list_id", "tag_id"],
    foreignKeys = [ForeignKey(entity = BroadcastRecipientListRow::class, parentColumns = ["_id"], childColumns = ["recipient_list_id"], onDelete = ForeignKey.CASCADE)]
)
data class BroadcastRecipientListTagRow(
    @ColumnInfo(name = "recipient_list_id") val recipientListId: Long,
    @ColumnInfo(name = "tag_id") val tagId: Long
)
