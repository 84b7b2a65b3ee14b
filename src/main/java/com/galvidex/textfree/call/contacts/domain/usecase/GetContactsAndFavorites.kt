/*
 * Loads contact rows for a ContactsQuery: the repository's matching contacts, turned into
 * ContactRowItem rows by NabContactRowItemConverter.
 */
package com.galvidex.textfree.call.contacts.domain.usecase

import com.galvidex.textfree.call.contacts.domain.NabContactRowItemConverter
import com.galvidex.textfree.call.contacts.domain.model.ContactRowItem
import contactquery.ContactsQuery
import contacts.ContactRepository

/** The contacts whose number or name holds the query's text, favourites first. */
class GetContactsAndFavorites(
    private val contactRepository: ContactRepository,
    private val nabContactRowItemConverter: NabContactRowItemConverter,
) : suspend (ContactsQuery) -> List<ContactRowItem> {

    /**
     * Only searchCriteria reaches the repository. This runs in the caller's coroutine context,
     * with no dispatcher switch of its own.
     */
    override suspend fun invoke(query: ContactsQuery): List<ContactRowItem> =
        nabContactRowItemConverter.convert(contactRepository.getContactsAndFavorites(query.searchCriteria))
}
