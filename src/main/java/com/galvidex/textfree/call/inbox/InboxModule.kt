package com.galvidex.textfree.call.inbox

import android.app.Application
import coil.ImageLoader
import com.galvidex.common.bsms.db.daos.BSMMessageDao
import com.galvidex.common.bsms.db.database.BSMRoomDatabase
import app.messaging.storage.AccountDao
import com.galvidex.common.communication.data.repository.LocalAccountCommunicationsMetadataRepository
import com.galvidex.common.db.main.MainDatabase
import com.galvidex.common.db.main.daos.AccountCommunicationsDao
import com.galvidex.common.db.main.daos.PagingItemDao
import toothpick.Toothpick
import toothpick.config.Module

/**
 * What the inbox's view model injects from the application's scope beyond its own classes: the
 * accounts' communications metadata (over the main database's table), and the image loader of its Compose rows; and the paging
 * items of the main database and the brand messages of the BSM database that its stores take.
 */
class InboxModule(application: Application) : Module() {
    init {
        bind(AccountDao::class.java).to(LocalAccountCommunicationsMetadataRepository::class.java)
        bind(AccountCommunicationsDao::class.java).toProviderInstance {
            Toothpick.openScope(application).getInstance(MainDatabase::class.java).accountCommunicationsDao()
        }
        bind(ImageLoader::class.java).toProviderInstance { ImageLoader(application) }.providesSingleton()
        bind(PagingItemDao::class.java).toProviderInstance {
            Toothpick.openScope(application).getInstance(MainDatabase::class.java).pagingItemDao()
        }
        bind(BSMMessageDao::class.java).toProviderInstance {
            Toothpick.openScope(application).getInstance(BSMRoomDatabase::class.java).bsmMessageDao()
        }
    }
}
