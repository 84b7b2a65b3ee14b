/*
 * Builds the database's open helper on the framework SQLite factory, with a callback that forwards
 * each lifecycle call unchanged to Room's own callback. Only onCorruption adds a step: once Room's
 * callback has handled the corrupt database, it looks up the database error handler in the
 * application scope and reports the database's name to it.
 */
package com.galvidex.textfree.call.db.textfree

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import model.ContactItem
import toothpick.Toothpick

/**
 * Opens the main database as Room does, and hands a corruption SQLite finds to the app's
 * [TextfreeDatabaseErrorHandler] once the corrupt file is deleted, so that the backup is restored
 * before SQLite opens the database again.
 */
class CorruptionReportingOpenHelperFactory(private val context: Context) : SupportSQLiteOpenHelper.Factory {

    /**
     * Only the context, name and callback of Room's configuration are carried into the new
     * configuration.
     */
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val callback = configuration.callback
        return FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name)
                .callback(object : SupportSQLiteOpenHelper.Callback(callback.version) {
                    override fun onConfigure(db: SupportSQLiteDatabase) = callback.onConfigure(db)

                    override fun onCreate(db: SupportSQLiteDatabase) = callback.onCreate(db)

                    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) =
                        callback.onUpgrade(db, oldVersion, newVersion)

                    override fun onDowngrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) =
                        callback.onDowngrade(db, oldVersion, newVersion)

                    override fun onOpen(db: SupportSQLiteDatabase) = callback.onOpen(db)

                    override fun onCorruption(db: SupportSQLiteDatabase) {
                        // Room's callback runs first, and the report is made only after it
                        // returns.
                        callback.onCorruption(db)
                        // The handler comes from the scope keyed by the application context. A
                        // null name, as for an in-memory database, is reported as an empty string.
                        Toothpick.openScope(context.applicationContext).getInstance(TextfreeDatabaseErrorHandler::class.java)
                            .reportCorruption(ContactItem(configuration.name.orEmpty()))
                    }
                }).build()
        )
    }
}
