package dblogging

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.galvidex.base.util.Analytics2
import com.galvidex.common.logger.PingerLogger
import java.util.logging.Level

/**
 * Reports a database that Room wiped by a destructive migration, in the log and in the technical
 * analytics.
 */
class DbEventLogger(
    private val pingerLogger: PingerLogger,
    private val analytics: Analytics2,
) : RoomDatabase.Callback() {

    override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
        pingerLogger.log(Level.WARNING, "Room database recreated by a destructive migration: ${db.path}")
        analytics.logEvent(
            listOf(Analytics2.AnalyticsSource.TECHNICAL),
            "db_destructive_migration",
            arrayOf("database" to db.path),
        )
    }
}
