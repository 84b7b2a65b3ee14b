package com.galvidex.common.db.main.daos

import androidx.room.Dao
import androidx.room.Query
import entities.PhoneNumberEntity

/**
 * Both queries block the caller. An unknown accountId yields an empty list, not null.
 */
@Dao
interface PhoneNumberDao {
    /**
     * Get all phone numbers for a specific account
     */
    @Query("SELECT * FROM phone_numbers WHERE accountId = :accountId")
    fun getNumbersByAccountId(accountId: String): List<PhoneNumberEntity>

    /**
     * Get all phone numbers for all accounts
     */
    @Query("SELECT * FROM phone_numbers")
    fun getAllNumbers(): List<PhoneNumberEntity>
}
