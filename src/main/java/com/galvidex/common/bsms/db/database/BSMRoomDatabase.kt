package com.galvidex.common.bsms.db.database

import androidx.room.RoomDatabase

abstract class BSMRoomDatabase : RoomDatabase()
