/*
 * Exposes contact lookups and updates through the ContactRepository interface by handing each call
 * to contactDao or contactAddressDao. The suspend methods run their database work on the injected
 * ioDispatcher through withContext, so callers can invoke them from any coroutine context.
 * containsAddress and get run on the caller's thread instead. List results are wrapped row by row
 * into ContactItem. No state is kept between calls beyond the injected objects.
 */
package com.galvidex.textfree.call.contacts.data.repository

import com.galvidex.base.coroutines.Dispatcher
import com.galvidex.textfree.call.beans.Contact
import com.galvidex.textfree.call.beans.ContactItem
import com.galvidex.textfree.call.contacts.domain.NabContactNameProvider
import contacts.ContactRepository
import textfreedb.ContactAddressDao
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import toothpick.InjectConstructor

@InjectConstructor
class LocalContactRepository(
    private val contactDao: ContactDao,
    private val contactAddressDao: ContactAddressDao,
    nabContactNameProvider: NabContactNameProvider,
    @Dispatcher private val ioDispatcher: CoroutineDispatcher,
) : ContactRepository {

    /**
     * Runs synchronously on the caller's thread, unlike the suspend methods.
     */
    override fun containsAddress(addressE164: String, contactId: Long, excludeForDeleted: Boolean): Boolean {
        return contactAddressDao.containsAddress(addressE164, contactId, excludeForDeleted)
    }

    override suspend fun getAddressableContacts(
        searchCriteria: String,
        excludeGroups: Boolean,
        excludeNonNative: Boolean,
        groupByContacts: Boolean,
    ): List<ContactItem> = withContext(ioDispatcher) {
        contactDao.getAddressableContacts(searchCriteria, excludeGroups, excludeNonNative, groupByContacts).map { ContactItem(it) }
    }

    override suspend fun totalContactsCount(): Int = withContext(ioDispatcher) {
        return@withContext contactDao.getTotalContactsCount()
    }

    override suspend fun updatePinLocation(fromIndex: Int, toIndex: Int, contactId: Long) {
        withContext(ioDispatcher) {
            contactDao.updatePinLocation(fromIndex, toIndex, contactId)
        }
    }

    /**
     * The expression body makes this return whatever setFavorite returns.
     */
    override suspend fun updateFavoriteState(contactId: Long, isFavorite: Boolean) = withContext(ioDispatcher) {
        contactDao.setFavorite(contactId, isFavorite)
    }

    override suspend fun favoritedContactsCount(): Int = withContext(ioDispatcher) {
        return@withContext contactDao.getFavoritedContactsCount()
    }

    override suspend fun getOrInsert(address: String, contactName: String?, restoreIfDeleted: Boolean): Contact = withContext(ioDispatcher) {
        // A name is passed on only when it is non-blank and differs from the address. For example,
        // getOrInsert("+15551234567", "+15551234567", true) skips getOrInsert and only calls
        // findByAddress, so a bare number never becomes a contact name.
        val contact = if (!contactName.isNullOrBlank() && contactName != address) {
            contactAddressDao.getOrInsert(address, contactName)
        } else {
            contactAddressDao.findByAddress(address)
        }

        // Restore the contact if its sync state marks it as deleted
        if (restoreIfDeleted && contact.serverSyncState == 8) {
            // The update is keyed by id only. The contact returned below is the object read before
            // this write.
            contactAddressDao.updateServerSyncState(listOf(contact.id), 1)
        }
        return@withContext contact
    }

    override suspend fun getContactsAndFavorites(searchCriteria: String): List<ContactItem> = withContext(ioDispatcher) {
        return@withContext contactDao.getContactsAndFavorites(searchCriteria).map { ContactItem(it) }
    }

    /**
     * Like containsAddress, this lookup is not moved onto ioDispatcher.
     */
    override fun get(addressE164: String): Contact? {
        return contactAddressDao.getContactByAddress(addressE164)
    }
}
