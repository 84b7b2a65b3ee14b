/*
 * Maps the bsm_info table to a Room entity, one row per info banner with its text, call-to-action
 * label and URL, display timing, time stamps and flags.
 */
package com.galvidex.common.bsms.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A brand-sponsored info banner, one per backend id (bsm_info, schema 8).
 */
@Entity(
    tableName = "bsm_info",
    indices = [Index(value = ["backend_id"], name = "bsm_info_backend_id_index", unique = true)]
)
/**
 * A null id leaves _id to SQLite, which assigns the next rowid on insert. A second row with a
 * backend_id already stored breaks the unique index, so the outcome rests on the inserting DAO's
 * conflict strategy.
 */
data class BSMInfoEntity(
    @PrimaryKey @ColumnInfo(name = "_id") val id: Long? = null,
    @ColumnInfo(name = "backend_id") val backendId: String,
    @ColumnInfo(name = "message") val message: String,
    @ColumnInfo(name = "cta_text") val ctaText: String,
    @ColumnInfo(name = "cta_url") val ctaUrl: String,
    @ColumnInfo(name = "priority") val priority: Int? = null,
    @ColumnInfo(name = "display_duration") val displayDuration: Int? = null,
    @ColumnInfo(name = "time_stamp") val timestamp: Long? = null,
    @ColumnInfo(name = "expire_time_stamp") val expireTimestamp: Long? = null,
    @ColumnInfo(name = "report_on_app_boy") val reportOnAppBoy: Boolean? = null,
    @ColumnInfo(name = "is_dismissible") val isDismissible: Boolean? = null,
    @ColumnInfo(name = "braze_metadata") val brazeMetadata: String? = null
)
