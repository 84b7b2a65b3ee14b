package com.galvidex.textfree.call.contacts.data.dao

import android.database.Cursor
import com.galvidex.common.db.main.MessagingDatabase
import com.galvidex.textfree.call.beans.Contact
import com.galvidex.textfree.call.contacts.data.repository.ContactDao
import kotlinx.coroutines.runBlocking
import javax.inject.Inject
import com.galvidex.common.db.main.daos.ContactDao as ContactAddressRoomDao

/**
 * [ContactDao] over the messaging database's contact_addresses. Those rows are the addresses the app
 * keeps (none comes from the native address book), one contact per address.
 */
class ContactDaoGateway @Inject constructor(
    private val messagingDatabase: MessagingDatabase,
    private val contactAddressRoomDao: ContactAddressRoomDao,
) : ContactDao {

    private val db get() = messagingDatabase.openHelper.writableDatabase

    /**
     * The contacts whose address or name holds [searchCriteria], by name; group addresses are left
     * out when [excludeGroups]. No row is a native contact, so [excludeNonNative] leaves none; each
     * row is already one contact, whatever [groupByContacts].
     */
    override fun getAddressableContacts(
        searchCriteria: String,
        excludeGroups: Boolean,
        excludeNonNative: Boolean,
        groupByContacts: Boolean,
    ): List<Contact> {
        if (excludeNonNative) return emptyList()
        val pattern = "%$searchCriteria%"
        return db.query(
            SELECT_CONTACTS + "WHERE addressE164 != '' AND (addressE164 LIKE ? OR serverFirstName LIKE ? OR serverLastName LIKE ?)" +
                (if (excludeGroups) " AND addressE164 NOT IN (SELECT addressE164 FROM `groups` WHERE addressE164 IS NOT NULL)" else "") +
                " ORDER BY serverFirstName, serverLastName, addressE164",
            arrayOf(pattern, pattern, pattern)
        ).readContacts()
    }

    override fun getTotalContactsCount(): Int = runBlocking { contactAddressRoomDao.countContacts() }

    /**
     * Moves a favourite from pin [fromIndex] to [toIndex]; the favourites between shift by one to
     * keep their order.
     */
    override fun updatePinLocation(fromIndex: Int, toIndex: Int, contactId: Long) {
        messagingDatabase.runInTransaction {
            if (fromIndex < toIndex) {
                db.execSQL(
                    "UPDATE contact_addresses SET pinPosition = pinPosition - 1 WHERE isFavorite = 1 AND pinPosition > ? AND pinPosition <= ?",
                    arrayOf<Any>(fromIndex, toIndex)
                )
            } else if (fromIndex > toIndex) {
                db.execSQL(
                    "UPDATE contact_addresses SET pinPosition = pinPosition + 1 WHERE isFavorite = 1 AND pinPosition >= ? AND pinPosition < ?",
                    arrayOf<Any>(toIndex, fromIndex)
                )
            }
            db.execSQL("UPDATE contact_addresses SET pinPosition = ? WHERE id = ?", arrayOf<Any>(toIndex, contactId))
        }
    }

    override fun getFavoritedContactsCount(): Int =
        db.query("SELECT COUNT(*) FROM contact_addresses WHERE isFavorite = ?", arrayOf(1)).use {
            if (it.moveToFirst()) it.getInt(0) else 0
        }

    override fun setFavorite(contactId: Long, isFavorite: Boolean) {
        db.execSQL("UPDATE contact_addresses SET isFavorite = ? WHERE id = ?", arrayOf<Any>(if (isFavorite) 1 else 0, contactId))
    }

    /** The contacts matching [searchCriteria], the favourites first in their pin order. */
    override fun getContactsAndFavorites(searchCriteria: String): List<Contact> {
        val pattern = "%$searchCriteria%"
        return db.query(
            SELECT_CONTACTS + "WHERE addressE164 LIKE ? OR serverFirstName LIKE ? OR serverLastName LIKE ? " +
                "ORDER BY isFavorite DESC, pinPosition, serverFirstName, serverLastName, addressE164",
            arrayOf(pattern, pattern, pattern)
        ).readContacts()
    }

    private fun Cursor.readContacts(): List<Contact> = use {
        val contacts = mutableListOf<Contact>()
        while (it.moveToNext()) {
            val name = listOfNotNull(it.getString(3), it.getString(4)).filter { part -> part.isNotEmpty() }.joinToString(" ")
            contacts.add(Contact(it.getLong(0), it.getString(1), it.getInt(2), name, it.getInt(5) == 1))
        }
        contacts
    }

    private companion object {
        const val SELECT_CONTACTS =
            "SELECT id, addressE164, syncState, serverFirstName, serverLastName, isFavorite FROM contact_addresses "
    }
}
