package com.galvidex.common.bsms.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A brand, the thread its messages belong to (bsm_brand, schema 8). unread_count is kept by the
 * triggers of BSMDbTriggerCreator.
 */
@Entity(tableName = "bsm_brand")
data class BSMThreadEntity(
    @PrimaryKey @ColumnInfo(name = "_id") val id: Long? = null,
    @ColumnInfo(name = "backend_id") val backendId: String,
    @ColumnInfo(name = "name") val name: String? = null,
    @ColumnInfo(name = "picture_url") val pictureUrl: String? = null,
    @ColumnInfo(name = "picture_path") val picturePath: String? = null,
    @ColumnInfo(name = "time_stamp") val timestamp: Long? = null,
    @ColumnInfo(name = "unread_count") val unreadCount: Int? = null
)
