package com.galvidex.textfree.call.db.bsm

import android.database.Cursor
import androidx.sqlite.db.SupportSQLiteDatabase
import com.galvidex.common.bsms.db.database.BSMRoomDatabase
import com.galvidex.utilities.time.SystemTimeProvider
import javax.inject.Inject

/**
 * The BSM database (bsm_db) as the cursor-based gateways read it: [open] before a query, [close] after.
 * The connection itself is the app's one Room database, which stays open.
 */
class BSMDatabase @Inject constructor(
    private val bsmRoomDatabase: BSMRoomDatabase,
    private val systemTimeProvider: SystemTimeProvider,
) {
    private var database: SupportSQLiteDatabase? = null

    fun open() {
        database = bsmRoomDatabase.openHelper.writableDatabase
    }

    fun close() {
        database = null
    }

    /** The info bars of bsm_info that have not expired, highest priority first. */
    val activeInfo: Cursor
        get() = checkNotNull(database).query(
            "SELECT * FROM bsm_info WHERE expire_time_stamp IS NULL OR expire_time_stamp > ? ORDER BY priority DESC",
            arrayOf<Any>(systemTimeProvider.currentTimeMillis()),
        )

    /** Deletes the info bar [backendId]; the number of rows deleted. */
    fun deleteByBackendId(backendId: String): Int = bsmRoomDatabase.bsmInfoDao().deleteByBackendId(backendId)
}
