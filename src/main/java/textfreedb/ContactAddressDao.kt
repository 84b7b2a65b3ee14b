package textfreedb

import com.galvidex.textfree.call.beans.Contact

/**
 * The contact addresses (contact_addresses), blocking calls; `db/textfree/TextfreeGateway` implements it.
 */
interface ContactAddressDao {

    /** Whether the contact of [contactId] has [addressE164]; a deleted one (sync state 8) counts only when not [excludeForDeleted]. */
    fun containsAddress(addressE164: String, contactId: Long, excludeForDeleted: Boolean): Boolean

    /** The contact of [address], stored with [contactName] when it has no row yet. */
    fun getOrInsert(address: String, contactName: String): Contact

    /** The contact of [address], stored (without a name) when it has no row yet. */
    fun findByAddress(address: String): Contact

    fun updateServerSyncState(contactIds: List<Long>, syncState: Int)

    /** The contact of [addressE164]; null when none is stored. */
    fun getContactByAddress(addressE164: String): Contact?
}
