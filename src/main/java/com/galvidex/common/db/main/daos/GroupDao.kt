/*
 * Maps groups to addresses in the groups table in both directions and inserts new groups with
 * IGNORE. Inserting a conflicting group returns -1 and leaves the stored row unchanged.
 */
package com.galvidex.common.db.main.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import entities.GroupEntity

@Dao
interface GroupDao {

    @Query("SELECT addressE164 FROM groups WHERE groupId = :groupId LIMIT 1")
    suspend fun getAddressForGroup(groupId: Long): String?

    @Query("SELECT groupId FROM groups WHERE addressE164 = :address LIMIT 1")
    suspend fun getGroupIdByAddress(address: String): Long?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertGroup(group: GroupEntity): Long
}
