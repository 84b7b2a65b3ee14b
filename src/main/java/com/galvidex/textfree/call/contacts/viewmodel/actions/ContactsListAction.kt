package com.galvidex.textfree.call.contacts.viewmodel.actions

import com.galvidex.textfree.call.contacts.domain.model.ContactRowItem
import com.galvidex.textfree.call.contacts.viewmodel.ContactsAction
import com.galvidex.textfree.call.contacts.viewmodel.ContactsState
import com.galvidex.textfree.call.contacts.viewmodel.ContactsViewModel
import contactquery.ContactsQuery

/**
 * Loads the rows of [query] into the view model's state, unless a newer query was set meanwhile (its own load
 * shows it).
 */
internal class ContactsListAction(
    private val query: ContactsQuery,
    private val viewModel: ContactsViewModel,
    private val getContacts: suspend (ContactsQuery) -> List<ContactRowItem>,
) : ContactsAction {
    override suspend fun execute() {
        val contacts = getContacts(query)
        if (query == viewModel.query) {
            viewModel.setState(ContactsState(contacts))
        }
    }
}
