/*
 * Uses the same keyset paging as PagingCacheDao, but over paging_items; getInitialPage walks back
 * from the seed, newest first. With seed 50, rows at 50, 40 and 30 and limit 2, it returns 50 then
 * 40.
 */
package com.galvidex.common.db.main.daos

import androidx.room.Dao
import androidx.room.Query
import entities.PagingItemEntity

@Dao
interface PagingItemDao {

    @Query(
        """
        SELECT * FROM paging_items
        WHERE creationTimestamp <= :seedTimestamp
        ORDER BY creationTimestamp DESC, conversationItemId DESC
        LIMIT :limit
    """
    )
    suspend fun getInitialPage(limit: Int, seedTimestamp: Long): List<PagingItemEntity>

    @Query(
        """
        SELECT * FROM paging_items
        WHERE creationTimestamp >= :seedTimestamp
        ORDER BY creationTimestamp ASC, conversationItemId ASC
        LIMIT :limit
    """
    )
    suspend fun getPageAfter(limit: Int, seedTimestamp: Long): List<PagingItemEntity>
}
