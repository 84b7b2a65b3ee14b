/*
 * Room DAO that reads and replaces rows of MessagingDatabase's user_info table.
 */
package com.galvidex.common.db.main.daos

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import entities.UserInfoEntity

@Dao
interface UserInfoRowDao {

    /**
     * Returns an open Cursor with user_id, then data; the caller reads it and must close it.
     */
    @Query("SELECT user_id, data FROM user_info WHERE user_id = :userId")
    fun queryUserInfo(userId: String): Cursor

    /** A user's row is replaced whole. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveUserInfo(userInfo: UserInfoEntity)
}
