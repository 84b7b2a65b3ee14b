/*
 * Reads, replaces and deletes the call settings row for an account in call_settings, keyed by
 * accountId; inserting a row for an accountId that already has one replaces the stored row.
 */
package com.galvidex.common.db.main.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import entities.AccountCallSettingsEntity

@Dao
interface AccountCallSettingsDao {

    @Query("SELECT * FROM call_settings WHERE accountId = :accountId")
    suspend fun getCallSettings(accountId: String): AccountCallSettingsEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCallSettings(accountCallSettings: AccountCallSettingsEntity)

    @Query("DELETE FROM call_settings WHERE accountId = :accountId")
    suspend fun deleteByAccountId(accountId: String)
}
