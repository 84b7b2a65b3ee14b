/*
 * Declares the app's main Room database. The entity list fixes the tables Room checks at schema
 * 67, the abstract getters expose one generated DAO each, and the companion builds the database
 * from the listed migrations on a custom open helper. Callers get the instance from create, and
 * UpdateCommunicationThreadStatus also reads it raw through openHelper.readableDatabase.
 */
package com.galvidex.common.db.main

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import com.galvidex.common.db.main.daos.AccountCallSettingsDao
import com.galvidex.common.db.main.daos.AccountCommunicationsDao
import com.galvidex.common.db.main.daos.AccountDao
import com.galvidex.common.db.main.daos.AccountStateDao
import com.galvidex.common.db.main.daos.CacheInfoDao
import com.galvidex.common.db.main.daos.PagingCacheDao
import com.galvidex.common.db.main.daos.PagingItemDao
import com.galvidex.common.db.main.daos.PhoneNumberDao
import com.galvidex.common.db.main.entities.AccountNotificationSettingsRow
import com.galvidex.common.db.main.entities.BroadcastMessageRow
import com.galvidex.common.db.main.entities.BroadcastRecipientListContactRow
import com.galvidex.common.db.main.entities.BroadcastRecipientListPhoneNumberRow
import com.galvidex.common.db.main.entities.BroadcastRecipientListRow
import com.galvidex.common.db.main.entities.BroadcastRecipientListTagRow
import com.galvidex.common.db.main.entities.ConversationItemRow
import com.galvidex.common.db.main.entities.GroupRow
import com.galvidex.common.db.main.entities.ThreadRow
import com.galvidex.textfree.call.db.textfree.CorruptionReportingOpenHelperFactory
import dao.InboxDao
import entities.AccountCallSettingsEntity
import entities.AccountCommonFieldsEntity
import entities.AccountCommunicationsMetadata
import entities.AccountStateEntity
import entities.CacheInfoEntity
import entities.EnterpriseAccountFieldsEntity
import entities.PagingItemEntity
import entities.PhoneNumberEntity
import entities.SharedAccountFieldsEntity
import models.PagingCacheEntity

/**
 * The app's main database, file "textfree" (the file DatabaseBackupWorker copies). Its version is
 * the last migration's; every migration of this package is registered by [create].
 */
@Database(
    version = 67,
    exportSchema = false,
    entities = [
        ConversationItemRow::class,
        ThreadRow::class,
        GroupRow::class,
        BroadcastRecipientListRow::class,
        BroadcastMessageRow::class,
        BroadcastRecipientListContactRow::class,
        BroadcastRecipientListPhoneNumberRow::class,
        BroadcastRecipientListTagRow::class,
        AccountNotificationSettingsRow::class,
        AccountCommunicationsMetadata::class,
        AccountCommonFieldsEntity::class,
        SharedAccountFieldsEntity::class,
        EnterpriseAccountFieldsEntity::class,
        AccountCallSettingsEntity::class,
        AccountStateEntity::class,
        CacheInfoEntity::class,
        PhoneNumberEntity::class,
        PagingItemEntity::class,
        PagingCacheEntity::class
    ]
)
/**
 * Room generates the concrete subclass. After migrating an existing file, Room checks each listed
 * entity's table against the schema declared here and fails the open on a mismatch.
 */
abstract class MainDatabase : RoomDatabase() {

    abstract fun accountDao(): AccountDao

    abstract fun accountCallSettingsDao(): AccountCallSettingsDao

    abstract fun accountCommunicationsDao(): AccountCommunicationsDao

    abstract fun accountStateDao(): AccountStateDao

    abstract fun cacheInfoDao(): CacheInfoDao

    abstract fun phoneNumberDao(): PhoneNumberDao

    abstract fun pagingItemDao(): PagingItemDao

    abstract fun pagingCacheDao(): PagingCacheDao

    abstract fun inboxDao(): InboxDao

    companion object {
        /**
         * File name under the app's databases directory, as Room.databaseBuilder resolves it.
         */
        const val NAME = "textfree"

        /**
         * Room picks migrations by their start and end versions, not by array position, and chains
         * them. A file at a version with no chain up to 67 fails to open, since the builder sets
         * no destructive fallback. JvmField exposes the array to Java as a static field.
         */
        @JvmField
        val MIGRATIONS: Array<Migration> = arrayOf(
            Migration35To36(),
            Migration40To41(),
            Migration44To45(),
            Migration50To51(),
            Migration51To52(),
            Migration52To53(),
            Migration53To54(),
            Migration54To55(),
            AddressingAndInboxViewsMigration(),
            Migration57To58(),
            Migration58To59(),
            Migration60To61(),
            Migration62To63(),
            Migration63To64(),
            Migration66To67()
        )

        /**
         * build() does not open the file; Room opens it, creating or migrating as needed, on first
         * access. Each call builds a separate database object over the same file. The open helper
         * comes from CorruptionReportingOpenHelperFactory rather than Room's default.
         */
        @JvmStatic
        fun create(context: Context): MainDatabase =
            Room.databaseBuilder(context, MainDatabase::class.java, NAME)
                .addMigrations(*MIGRATIONS)
                .openHelperFactory(CorruptionReportingOpenHelperFactory(context))
                .build()
    }
}
