package com.galvidex.common.bsms.db.database

import androidx.room.RoomDatabase
import dblogging.DbEventLogger

/**
 * The builder step that hands Room the database event logger (called `b` in the code).
 */
internal fun <T : RoomDatabase> RoomDatabase.Builder<T>.b(dbEventLogger: DbEventLogger): RoomDatabase.Builder<T> =
    addCallback(dbEventLogger)
