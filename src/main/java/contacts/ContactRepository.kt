/*
 * Mixes blocking and suspending calls. containsAddress and get return at once. The counts, the
 * list reads and the favourite and pin-order writes suspend, so they must be called from a
 * coroutine.
 */
package contacts

import com.galvidex.textfree.call.beans.Contact
import com.galvidex.textfree.call.beans.ContactItem

/**
 * The contacts and their addresses; `contacts/data/repository/LocalContactRepository` implements it.
 */
interface ContactRepository {

    fun containsAddress(addressE164: String, contactId: Long, excludeForDeleted: Boolean): Boolean

    suspend fun updateFavoriteState(contactId: Long, isFavorite: Boolean)

    suspend fun getAddressableContacts(
        searchCriteria: String,
        excludeGroups: Boolean,
        excludeNonNative: Boolean,
        groupByContacts: Boolean,
    ): List<ContactItem>

    suspend fun totalContactsCount(): Int

    suspend fun updatePinLocation(fromIndex: Int, toIndex: Int, contactId: Long)

    suspend fun favoritedContactsCount(): Int

    /**
     * Its result type is non-null, unlike get, whose result can be null.
     */
    suspend fun getOrInsert(address: String, contactName: String?, restoreIfDeleted: Boolean): Contact

    suspend fun getContactsAndFavorites(searchCriteria: String): List<ContactItem>

    fun get(addressE164: String): Contact?
}
