package com.galvidex.textfree.call.db.backup

import android.database.DatabaseErrorHandler
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import java.io.File
import java.io.IOException
import javax.inject.Inject

/**
 * Copies database files.
 */
class DatabaseFileHandler @Inject constructor() {

    /**
     * Copies [database] to [backupPath], replacing an earlier backup. False when the database does
     * not exist, can't be opened or the copy fails.
     */
    fun backupDatabase(database: File, backupPath: String): Boolean {
        if (!database.exists()) return false
        return try {
            // An open database in WAL mode keeps its latest pages in its "-wal" file: a checkpoint
            // writes them into the file first (a corrupt file is left as it is, not deleted).
            SQLiteDatabase.openDatabase(database.path, null, SQLiteDatabase.OPEN_READWRITE, DatabaseErrorHandler { }).use { db ->
                db.rawQuery("PRAGMA wal_checkpoint(FULL)", null).use { it.moveToFirst() }
            }
            database.copyTo(File(backupPath), overwrite = true)
            true
        } catch (e: IOException) {
            false
        } catch (e: SQLiteException) {
            false
        }
    }
}
