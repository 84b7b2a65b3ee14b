/*
 * Room DAO for brand threads and their messages. Rows go in with insert-or-replace, a brand is
 * found by its backend id, and a message's status is changed by its backend id.
 */
package com.galvidex.common.bsms.db.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.galvidex.common.bsms.db.entities.BSMMessageEntity
import com.galvidex.common.bsms.db.entities.BSMThreadEntity

/**
 * Brands and their messages.
 */
@Dao
interface BSMMessageDao {

    /**
     * REPLACE: a row whose key clashes is deleted and the new one inserted. The returned Long is
     * the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBrand(brand: BSMThreadEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessage(message: BSMMessageEntity): Long

    @Query("SELECT * FROM bsm_brand WHERE backend_id = :backendId LIMIT 1")
    fun getBrand(backendId: String): BSMThreadEntity?

    /** The messages of one brand, oldest first. */
    @Query("SELECT * FROM bsm_message WHERE thread_id = :brandBackendId ORDER BY time_stamp ASC")
    fun getMessagesOfBrand(brandBackendId: String): List<BSMMessageEntity>

    @Query("UPDATE bsm_message SET status = :status WHERE backend_id = :backendId")
    fun updateStatus(backendId: String, status: Int): Int
}
