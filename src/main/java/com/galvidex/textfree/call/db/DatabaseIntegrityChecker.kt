/*
 * Reports whether a database file is missing, passes SQLite's integrity check, or is corrupt. The
 * file is opened read-only, so the check does not write to it.
 */
package com.galvidex.textfree.call.db

import android.database.DatabaseErrorHandler
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import java.io.File
import javax.inject.Inject

/**
 * Checks a database file with SQLite's integrity check.
 */
class DatabaseIntegrityChecker @Inject constructor() {

    fun checkIntegrity(database: File): IntegrityStatus {
        if (!database.exists()) return IntegrityStatus.MISSING
        return try {
            // The empty error handler replaces Android's default one, which deletes a database
            // file it finds corrupt. Here a corrupt file is only reported and left in place.
            SQLiteDatabase.openDatabase(database.path, null, SQLiteDatabase.OPEN_READONLY, DatabaseErrorHandler { }).use { db ->
                db.rawQuery("PRAGMA integrity_check", null).use {
                    // For a sound file the first row reads "ok". Any other text, or no row at all,
                    // counts as CORRUPT.
                    if (it.moveToFirst() && it.getString(0) == "ok") IntegrityStatus.OK else IntegrityStatus.CORRUPT
                }
            }
        } catch (e: SQLiteException) {
            // A file SQLite cannot open or read, such as one that is not a database, is reported
            // as CORRUPT instead of throwing.
            IntegrityStatus.CORRUPT
        }
    }
}
