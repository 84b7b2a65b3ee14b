/*
 * Manages cache_infos rows keyed by backendId and accountId and treats timestamp as an expiry
 * instant. Rows whose timestamp lies before the cutoff are deleted as expired, and rows at or
 * after a given time are observed as live.
 */
package com.galvidex.common.db.main.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import entities.CacheInfoEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface CacheInfoDao {

    /**
     * With the default cutoff, a row with timestamp 1000 is removed when the clock reads 1500 and
     * kept while it reads 900; the return value is the number of rows deleted.
     */
    @Query("DELETE FROM cache_infos WHERE timestamp < :expiryCutoff")
    suspend fun deleteExpiredInfos(expiryCutoff: Long = System.currentTimeMillis()): Int

    @Query("DELETE FROM cache_infos")
    suspend fun deleteAll(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInfos(infos: List<CacheInfoEntity>): List<Long>

    /**
     * Wraps the list insert and returns 1 when the returned row id is not -1, otherwise 0.
     */
    suspend fun insertInfo(info: CacheInfoEntity): Int =
        insertInfos(listOf(info)).count { it != -1L }

    @Query("SELECT * FROM cache_infos WHERE backendId = :backendId")
    suspend fun getInfoByBackendId(backendId: String): CacheInfoEntity?

    @Query("SELECT * FROM cache_infos WHERE backendId = :backendId AND accountId = :accountId")
    suspend fun getInfo(backendId: String, accountId: String): CacheInfoEntity?

    @Query("SELECT * FROM cache_infos WHERE timestamp >= :currentTimestamp")
    fun observeUnexpiredInfos(currentTimestamp: Long): Flow<List<CacheInfoEntity>>

    @Query("DELETE FROM cache_infos WHERE backendId = :backendId AND accountId = :accountId")
    suspend fun deleteInfo(backendId: String, accountId: String): Int

    @Query("DELETE FROM cache_infos WHERE backendId = :backendId")
    suspend fun deleteByBackendId(backendId: String): Int
}
