/*
 * Logs at info level each time Room creates or opens a database that uses this callback.
 */
package com.galvidex.common.db

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.galvidex.common.logger.PingerLogger
import java.util.logging.Level
import javax.inject.Inject

/**
 * Logs when Room creates or opens a database.
 */
class RoomDBLoggingCallback @Inject constructor(private val pingerLogger: PingerLogger) : RoomDatabase.Callback() {

    /**
     * Room calls this only when the file is first made, ahead of onOpen.
     */
    override fun onCreate(db: SupportSQLiteDatabase) {
        pingerLogger.log(Level.INFO, "Room database created: ${db.path}")
    }

    /**
     * Runs on every open after migrations, so the logged version is the current one.
     */
    override fun onOpen(db: SupportSQLiteDatabase) {
        pingerLogger.log(Level.INFO, "Room database opened: ${db.path}, version ${db.version}")
    }
}
