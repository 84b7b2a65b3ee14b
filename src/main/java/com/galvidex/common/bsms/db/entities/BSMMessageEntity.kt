package com.galvidex.common.bsms.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A message of a brand's thread (bsm_message, schema 8). thread_id holds the brand's backend id,
 * and status 1 counts as unread in the brand's unread_count (see BSMDbTriggerCreator).
 */
@Entity(tableName = "bsm_message")
data class BSMMessageEntity(
    @PrimaryKey @ColumnInfo(name = "_id") val id: Long? = null,
    @ColumnInfo(name = "backend_id") val backendId: String,
    @ColumnInfo(name = "thread_id") val threadId: String? = null,
    @ColumnInfo(name = "inbox_preview_text") val inboxPreviewText: String? = null,
    @ColumnInfo(name = "message") val message: String? = null,
    @ColumnInfo(name = "media_url") val mediaUrl: String? = null,
    @ColumnInfo(name = "media_path") val mediaPath: String? = null,
    @ColumnInfo(name = "media_click_url") val mediaClickUrl: String? = null,
    @ColumnInfo(name = "status") val status: Int? = null,
    @ColumnInfo(name = "time_stamp") val timestamp: Long? = null,
    @ColumnInfo(name = "type") val type: Int? = null,
    @ColumnInfo(name = "display_duration") val displayDuration: Int? = null,
    @ColumnInfo(name = "expire_time_stamp") val expireTimestamp: Long? = null,
    @ColumnInfo(name = "appboy_metadata") val appboyMetadata: String? = null
)
