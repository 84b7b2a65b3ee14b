package com.galvidex.common.bsms.db.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.galvidex.common.bsms.db.entities.BSMInfoEntity

/**
 * Brand info banners, one per backend id.
 */
@Dao
interface BSMInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertInfo(info: BSMInfoEntity): Long

    /** Banners not yet expired at [now], highest priority first. */
    @Query("SELECT * FROM bsm_info WHERE expire_time_stamp IS NULL OR expire_time_stamp > :now ORDER BY priority DESC")
    fun getActiveInfo(now: Long): List<BSMInfoEntity>

    @Query("DELETE FROM bsm_info WHERE backend_id = :backendId")
    fun deleteByBackendId(backendId: String): Int
}
