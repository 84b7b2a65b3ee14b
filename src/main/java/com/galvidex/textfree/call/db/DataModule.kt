package com.galvidex.textfree.call.db

import com.galvidex.common.bsms.db.database.BSMDbTriggerCreator
import com.galvidex.common.bsms.db.database.BSMRoomDatabase
import com.galvidex.common.bsms.db.database.BSMRoomDatabaseProvider
import com.galvidex.common.bsms.db.database.NonExistingDbStreamFactory
import com.galvidex.textfree.call.db.textfree.util.MediaStoreCursorProvider
import com.galvidex.textfree.call.db.textfree.util.MediaStoreCursorProviderCreator
import dbstream.DbStreamFactory
import toothpick.config.Module

/**
 * The app scope's bindings of the data layer: the BSM database, one for the app, as
 * BSMRoomDatabaseProvider opens it (no prepackaged database, so a new bsm_db starts empty), and the
 * media store reader for the running Android version.
 */
class DataModule : Module() {
    init {
        bind(BSMRoomDatabase::class.java).toProvider(BSMRoomDatabaseProvider::class.java).providesSingleton()
        bind(DbStreamFactory::class.java).toInstance(NonExistingDbStreamFactory())
        bind(BSMDbTriggerCreator::class.java).toInstance(BSMDbTriggerCreator())
        bind(MediaStoreCursorProvider::class.java).toProvider(MediaStoreCursorProviderCreator::class.java)
    }
}
