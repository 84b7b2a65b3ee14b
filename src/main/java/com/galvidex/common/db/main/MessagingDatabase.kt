package com.galvidex.common.db.main

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.galvidex.common.db.main.daos.ContactDao
import com.galvidex.common.db.main.daos.ConversationItemDao
import com.galvidex.common.db.main.daos.GroupCleanupDao
import com.galvidex.common.db.main.daos.GroupDao
import com.galvidex.common.db.main.daos.MessageDao
import com.galvidex.common.db.main.daos.ParticipantDao
import com.galvidex.common.db.main.daos.ThreadDao
import com.galvidex.common.db.main.daos.UserInfoRowDao
import entities.ContactAddressEntity
import entities.ConversationItemEntity
import entities.GroupEntity
import entities.MessageEntity
import entities.ParticipantEntity
import entities.ThreadEntity
import entities.UserInfoEntity

/**
 * The messaging tables the DAOs of common.db.main.daos name beyond [MainDatabase]'s schema 67:
 * threads, conversation_items, contact_addresses, groups (by groupId and addressE164, not
 * MainDatabase's groups of _id and group_address), message and participants, and the user's flags
 * (user_info), which no table holds. No migration of
 * MainDatabase makes them, so they live in their own file, [NAME], at its first version.
 */
@Database(
    version = 1,
    exportSchema = false,
    entities = [
        ThreadEntity::class,
        ConversationItemEntity::class,
        ContactAddressEntity::class,
        GroupEntity::class,
        MessageEntity::class,
        ParticipantEntity::class,
        UserInfoEntity::class
    ]
)
@TypeConverters(MessagingConverters::class)
abstract class MessagingDatabase : RoomDatabase() {

    abstract fun threadDao(): ThreadDao

    abstract fun conversationItemDao(): ConversationItemDao

    abstract fun contactDao(): ContactDao

    abstract fun groupDao(): GroupDao

    abstract fun groupCleanupDao(): GroupCleanupDao

    abstract fun messageDao(): MessageDao

    abstract fun participantDao(): ParticipantDao

    abstract fun userInfoDao(): UserInfoRowDao

    companion object {
        const val NAME = "messaging"

        @JvmStatic
        fun create(context: Context): MessagingDatabase =
            Room.databaseBuilder(context, MessagingDatabase::class.java, NAME).build()
    }
}
