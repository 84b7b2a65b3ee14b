/*
 * Declares the contact-list queries as synchronous methods that return lists and counts.
 */
package com.galvidex.textfree.call.contacts.data.repository

import com.galvidex.textfree.call.beans.Contact

/**
 * The contact lists' queries, blocking calls; `contacts/data/dao/ContactDaoGateway` implements it.
 */
interface ContactDao {

    fun getAddressableContacts(
        searchCriteria: String,
        excludeGroups: Boolean,
        excludeNonNative: Boolean,
        groupByContacts: Boolean,
    ): List<Contact>

    fun getTotalContactsCount(): Int

    /**
     * Moving pin 2 to 5 in the gateway lowers the favourites at 3 to 5 by one, then sets the
     * contact to 5.
     */
    fun updatePinLocation(fromIndex: Int, toIndex: Int, contactId: Long)

    fun getFavoritedContactsCount(): Int

    fun setFavorite(contactId: Long, isFavorite: Boolean)

    fun getContactsAndFavorites(searchCriteria: String): List<Contact>
}
