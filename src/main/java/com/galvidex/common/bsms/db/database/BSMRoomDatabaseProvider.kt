package com.galvidex.common.bsms.db.database

import android.app.Application
import androidx.room.Room
import com.galvidex.base.util.Analytics2
import com.galvidex.common.db.RoomDBLoggingCallback
import com.galvidex.common.logger.PingerLogger
import dblogging.DbEventLogger
import dbstream.DbStreamFactory
import javax.inject.Provider
import toothpick.InjectConstructor

@InjectConstructor
class BSMRoomDatabaseProvider(
    private val application: Application,
    private val triggerCreationCallback: BSMRoomDatabaseTriggerCreationCallback,
    private val diskDbStreamFactory: DbStreamFactory,
    private val roomDBLoggingCallback: RoomDBLoggingCallback,
    private val pingerLogger: PingerLogger,
    private val analytics: Analytics2
) : Provider<BSMRoomDatabase> {

    override fun get(): BSMRoomDatabase {

        return run {
            val builder = Room.databaseBuilder(
                application,
                BSMRoomDatabase::class.java,
                "bsm_db"
            )

            diskDbStreamFactory.create()
                ?.let { stream ->
                    builder.createFromInputStream { stream }
                }

            val database = builder.addCallback(roomDBLoggingCallback)
                .addCallback(triggerCreationCallback)
                .b(
                    DbEventLogger(
                        pingerLogger,
                        analytics
                    )
                )
                .fallbackToDestructiveMigration()
                .build()

            database
        }
    }
}
