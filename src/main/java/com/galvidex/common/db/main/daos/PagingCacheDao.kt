/*
 * Reads keyset pages from paging_cache around a seed timestamp. getCachedPageBefore returns rows
 * at or before the seed, newest first; getCachedPageAfter returns rows at or after it, oldest
 * first. Both break timestamp ties by conversationItemId and include rows exactly at the seed.
 */
package com.galvidex.common.db.main.daos

import androidx.room.Dao
import androidx.room.Query
import models.PagingCacheEntity

@Dao
interface PagingCacheDao {

    @Query(
        """
        SELECT * FROM paging_cache
        WHERE creationTimestamp <= :seedTimestamp
        ORDER BY creationTimestamp DESC, conversationItemId DESC
        LIMIT :limit
    """
    )
    suspend fun getCachedPageBefore(limit: Int, seedTimestamp: Long): List<PagingCacheEntity>

    @Query(
        """
        SELECT * FROM paging_cache
        WHERE creationTimestamp >= :seedTimestamp
        ORDER BY creationTimestamp ASC, conversationItemId ASC
        LIMIT :limit
    """
    )
    suspend fun getCachedPageAfter(limit: Int, seedTimestamp: Long): List<PagingCacheEntity>
}
