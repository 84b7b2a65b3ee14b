package com.galvidex.common.bsms.db.database

import androidx.room.Database
import androidx.room.RoomDatabase
import bsm.BsmThreadDao
import com.galvidex.common.bsms.db.daos.BSMInfoDao
import com.galvidex.common.bsms.db.daos.BSMMessageDao
import com.galvidex.common.bsms.db.entities.BSMInfoEntity
import com.galvidex.common.bsms.db.entities.BSMMessageEntity
import com.galvidex.common.bsms.db.entities.BSMThreadEntity

@Database(
    version = 8,
    exportSchema = false,
    entities = [BSMInfoEntity::class, BSMMessageEntity::class, BSMThreadEntity::class]
)
abstract class BSMRoomDatabase : RoomDatabase() {

    abstract fun bsmInfoDao(): BSMInfoDao

    abstract fun bsmMessageDao(): BSMMessageDao

    abstract fun bsmThreadDao(): BsmThreadDao
}
