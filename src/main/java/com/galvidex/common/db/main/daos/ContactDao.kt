/*
 * Manages contact_addresses rows, which are found either by numeric id or by E.164 address. It
 * provides lookups, counts, targeted column updates, and two transactional helpers that combine an
 * update or a lookup with an IGNORE insert. Inserts never overwrite an existing row, and both
 * helpers rely on that by checking the insert's -1 result or by re-reading after the insert. The
 * observe methods return Flows that Room re-emits when the table changes.
 */
package com.galvidex.common.db.main.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import entities.ContactAddressEntity
import kotlinx.coroutines.flow.Flow
import ok.NativeRawContactSyncExclusionIdProvider

@Dao
interface ContactDao : NativeRawContactSyncExclusionIdProvider {

    @Query("SELECT * FROM contact_addresses WHERE id = :contactId LIMIT 1")
    suspend fun getContactById(contactId: Long): ContactAddressEntity?

    @Query(
        """
        SELECT * FROM contact_addresses 
        WHERE addressE164 = :addressE164 
        LIMIT 1
        """
    )
    suspend fun getContactByAddress(addressE164: String): ContactAddressEntity?

    @Query(
        """
        SELECT EXISTS(SELECT * FROM contact_addresses 
        WHERE addressE164 = :phoneNumberE164 
        LIMIT 1)
        """
    )
    /**
     * EXISTS yields 0 or 1, which Room maps to false or true.
     */
    suspend fun existsByPhoneNumber(phoneNumberE164: String): Boolean

    @Query("SELECT COUNT(*) FROM contact_addresses")
    suspend fun countContacts(): Int

    /**
     * Unlike countContacts, this skips rows whose address is NULL or the empty string.
     */
    @Query("SELECT COUNT(*) FROM contact_addresses WHERE addressE164 IS NOT NULL AND addressE164 != ''")
    suspend fun countContactsWithAddresses(): Int

    @Query("SELECT addressE164 FROM contact_addresses")
    suspend fun getAllAddresses(): List<String>

    @Query("UPDATE contact_addresses SET serverFirstName = :serverFirstName, serverLastName = :serverLastName WHERE id = :contactId")
    suspend fun updateServerName(contactId: Long, serverFirstName: String, serverLastName: String): Int

    @Query("UPDATE contact_addresses SET isBlocked = :isBlocked WHERE addressE164 IN (:addresses)")
    suspend fun setBlockedForAddresses(addresses: List<String>, isBlocked: Boolean): Int

    /**
     * IGNORE returns -1 instead of throwing when the row conflicts with an existing one.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertContactAddress(contactAddressEntity: ContactAddressEntity): Long

    @Update
    suspend fun updateContactAddress(contactAddressEntity: ContactAddressEntity): Int

    /**
     * Updates the row for this contact, or inserts it when no row exists. Returns the number of rows written.
     */
    @Transaction
    suspend fun upsertContactAddress(contactAddressEntity: ContactAddressEntity): Int {
        // @Update matches on the primary key, so a contact with no stored row updates 0 rows and
        // falls through to the insert.
        val updated = updateContactAddress(contactAddressEntity)
        if (updated > 0) return updated
        // An ignored insert yields -1 and is reported as 0 rows written; a real insert is reported
        // as 1.
        return if (insertContactAddress(contactAddressEntity) != -1L) 1 else 0
    }

    @Query("DELETE FROM contact_addresses")
    suspend fun deleteAllContacts(): Int

    @Query(
        """
        SELECT * FROM contact_addresses 
        WHERE addressE164 = :addressE164 
        LIMIT 1
        """
    )
    fun observeContactByAddress(addressE164: String): Flow<ContactAddressEntity?>

    @Query(
        """
        SELECT * FROM contact_addresses 
        WHERE addressE164 = :e164Address 
        LIMIT 1
        """
    )
    fun observeContactByE164Address(e164Address: String): Flow<ContactAddressEntity?>

    /**
     * Gets a contact by address, or inserts it if it doesn't exist.
     */
    @Transaction
    suspend fun getOrInsertContactByAddress(contact: ContactAddressEntity): ContactAddressEntity {
        // An existing row for the address wins, and the passed entity is not written.
        getContactByAddress(contact.addressE164)?.let { return it }
        val contactId = insertContactAddress(contact)
        // If the insert was ignored, the id is -1, no row is found, and the passed entity is
        // returned unchanged.
        return getContactById(contactId) ?: contact
    }

    @Query(
        """
        UPDATE contact_addresses 
        SET isFavorite = :isFavorite 
        WHERE id = :contactId
        """
    )
    suspend fun setFavorite(contactId: Long, isFavorite: Boolean): Int

    @Query(
        """
        UPDATE contact_addresses 
        SET pinPosition = :pinPosition 
        WHERE id = :contactId
        """
    )
    suspend fun updatePinPosition(contactId: Long, pinPosition: Int): Int

    @Query(
        """
        UPDATE contact_addresses 
        SET syncState = :syncState 
        WHERE id IN (:contactIdList)
        """
    )
    /**
     * Sets syncState on every listed id and returns nothing, so the caller cannot see how many
     * rows matched.
     */
    suspend fun updateSyncState(contactIdList: List<Long>, syncState: Int)
}
