/*
 * Backs a BSM info repository with a local database. It reads active rows through a cursor and
 * turns each row into a BsmInfo, and it deletes rows by back-end id. Reading opens the database,
 * fetches the active-row cursor, closes the database and then walks the cursor row by row.
 * Deletion runs inside the core database handler and sends a request message only when the delete
 * gives a positive result.
 */
package com.galvidex.textfree.call.db.bsm

import android.database.Cursor

import com.galvidex.common.messaging.RequestService
import com.galvidex.textfree.call.util.coredb.CoreDbHandler
import com.galvidex.textfree.call.util.coredb.CursorController

import bsminfo.BsmInfo

import bsmrepository.BsmInfoRepository

import toothpick.InjectConstructor

/**
 * Provides database access for all information relating to the BSMs.
 */
@InjectConstructor
class BSMInfoDaoGateway(
    private val bsmDatabase: BSMDatabase,
    private val cursorController: CursorController,
    private val coreDbHandler: CoreDbHandler,
    private val requestService: RequestService
) : BsmInfoRepository {

    /**
     * Returns an empty list when the cursor is not valid or has no rows. Otherwise the rows keep
     * the cursor's order.
     */
    override fun getAllInfo(): List<BsmInfo> {
        val bsmInfoCursor = queryActiveInfo()
        val allInfo = mutableListOf<BsmInfo>()
        try {
            if (cursorController.isCursorValid(bsmInfoCursor)) {
                while (bsmInfoCursor.moveToNext()) {
                    allInfo += readInfo(bsmInfoCursor)
                }
            }
        } finally {
            // The cursor is closed even if reading a row throws, so a malformed row cannot leave
            // it open.
            bsmInfoCursor.close()
        }
        return allInfo
    }

    override fun delete(backEndId: String) {
        coreDbHandler.withDatabase(bsmDatabase) { bsmDatabase ->
            bsmDatabase.deleteByBackendId(backEndId)
        }.let {
            // A result of zero or less sends nothing, so deleting an id that matches no row stays
            // silent.
            if (it > 0) {
                requestService.sendMessage(3027)
            }
        }
    }

    /**
     * Returns a [Cursor] to the database table with a right filter set on it to fetch only the
     * active BSMs.
     *
     * @return A [Cursor] containing [BsmInfo] objects for the active BSMs.
     */
    private fun queryActiveInfo(): Cursor {
        return try {
            bsmDatabase.open()
            bsmDatabase.activeInfo
        } finally {
            bsmDatabase.close()
        }
    }

    /**
     * Translates a db row from [cursor] into a [BsmInfo] instance.
     *
     * @param cursor The db row in a [cursor].
     * @return One piece of [BsmInfo].
     */
    private fun readInfo(cursor: Cursor): BsmInfo {
        // Column indexes are looked up by name for every row. getColumnIndex returns -1 for a
        // column the cursor lacks.
        val backEndIdColumnIndex: Int = cursor.getColumnIndex("backend_id")
        val messageColumnIndex: Int = cursor.getColumnIndex("message")
        val ctaTextColumnIndex: Int = cursor.getColumnIndex("cta_text")
        val ctaUrlColumnIndex: Int = cursor.getColumnIndex("cta_url")
        val priorityColumnIndex: Int = cursor.getColumnIndex("priority")
        val displayDurationColumnIndex: Int = cursor.getColumnIndex("display_duration")
        val timeStampColumnIndex: Int = cursor.getColumnIndex("time_stamp")
        val expireTimeStampColumnIndex: Int = cursor.getColumnIndex("expire_time_stamp")
        val reportOnAppBoyColumnIndex: Int = cursor.getColumnIndex("report_on_app_boy")
        val isDismissibleColumnIndex: Int = cursor.getColumnIndex("is_dismissible")
        val brazeMetadataColumnIndex: Int = cursor.getColumnIndex("braze_metadata")
        // A flag column is true only when it holds 1. For example, 0, 2 or any other stored number
        // reads as false. Text and number columns are passed through as read.
        return BsmInfo(
            backEndId = cursor.getString(backEndIdColumnIndex),
            message = cursor.getString(messageColumnIndex),
            ctaText = cursor.getString(ctaTextColumnIndex),
            ctaUrl = cursor.getString(ctaUrlColumnIndex),
            priority = cursor.getInt(priorityColumnIndex),
            displayDuration = cursor.getInt(displayDurationColumnIndex),
            timestamp = cursor.getLong(timeStampColumnIndex),
            expireTimestamp = cursor.getLong(expireTimeStampColumnIndex),
            isReportOnAppBoy = (cursor.getInt(reportOnAppBoyColumnIndex) == 1),
            isDismissible = (cursor.getInt(isDismissibleColumnIndex) == 1),
            brazeMetadataJsonString = cursor.getString(brazeMetadataColumnIndex)
        )
    }
}
