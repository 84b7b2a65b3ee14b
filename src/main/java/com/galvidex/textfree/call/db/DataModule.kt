package com.galvidex.textfree.call.db

import com.galvidex.common.bsms.db.database.BSMDbTriggerCreator
import com.galvidex.common.bsms.db.database.BSMRoomDatabase
import com.galvidex.common.bsms.db.database.BSMRoomDatabaseProvider
import com.galvidex.common.bsms.db.database.NonExistingDbStreamFactory
import com.galvidex.textfree.call.db.textfree.util.MediaStoreCursorProvider
import com.galvidex.textfree.call.db.textfree.util.MediaStoreCursorProviderCreator
import com.galvidex.common.db.main.MessagingDatabase
import com.galvidex.common.db.main.daos.ContactDao
import com.galvidex.common.db.main.daos.ConversationItemDao
import com.galvidex.common.db.main.daos.GroupCleanupDao
import com.galvidex.common.db.main.daos.GroupDao
import com.galvidex.common.db.main.daos.MessageDao
import com.galvidex.common.db.main.daos.ParticipantDao
import com.galvidex.common.db.main.daos.ThreadDao
import android.app.Application
import dbstream.DbStreamFactory
import toothpick.Toothpick
import toothpick.config.Module

/**
 * The app scope's bindings of the data layer: the BSM database, one for the app, as
 * BSMRoomDatabaseProvider opens it (no prepackaged database, so a new bsm_db starts empty), and the
 * media store reader for the running Android version; the messaging database, one for the app, and
 * its DAOs.
 */
class DataModule(application: Application) : Module() {
    init {
        bind(BSMRoomDatabase::class.java).toProvider(BSMRoomDatabaseProvider::class.java).providesSingleton()
        bind(DbStreamFactory::class.java).toInstance(NonExistingDbStreamFactory())
        bind(BSMDbTriggerCreator::class.java).toInstance(BSMDbTriggerCreator())
        bind(MediaStoreCursorProvider::class.java).toProvider(MediaStoreCursorProviderCreator::class.java)
        bind(MessagingDatabase::class.java).toProviderInstance { MessagingDatabase.create(application) }.providesSingleton()
        val messaging = { Toothpick.openScope(application).getInstance(MessagingDatabase::class.java) }
        bind(ThreadDao::class.java).toProviderInstance { messaging().threadDao() }
        bind(ConversationItemDao::class.java).toProviderInstance { messaging().conversationItemDao() }
        bind(ContactDao::class.java).toProviderInstance { messaging().contactDao() }
        bind(GroupDao::class.java).toProviderInstance { messaging().groupDao() }
        bind(GroupCleanupDao::class.java).toProviderInstance { messaging().groupCleanupDao() }
        bind(MessageDao::class.java).toProviderInstance { messaging().messageDao() }
        bind(ParticipantDao::class.java).toProviderInstance { messaging().participantDao() }
    }
}
