package com.galvidex.textfree.call.db.backup

import java.io.File
import java.io.IOException
import javax.inject.Inject

/**
 * Copies database files.
 */
class DatabaseFileHandler @Inject constructor() {

    /**
     * Copies [database] to [backupPath], replacing an earlier backup. False when the database does
     * not exist or the copy fails.
     */
    fun backupDatabase(database: File, backupPath: String): Boolean {
        if (!database.exists()) return false
        return try {
            database.copyTo(File(backupPath), overwrite = true)
            true
        } catch (e: IOException) {
            false
        }
    }
}
