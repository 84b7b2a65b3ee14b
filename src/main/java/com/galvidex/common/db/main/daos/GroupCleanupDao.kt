/*
 * Deletes the groups row whose groupId matches the given value.
 */
package com.galvidex.common.db.main.daos

import androidx.room.Dao
import androidx.room.Query
import entities.GroupIdEntity

@Dao
interface GroupCleanupDao {
    @Query("DELETE FROM `groups` WHERE groupId = :groupId")
    suspend fun deleteGroupById(groupId: GroupIdEntity)
}
