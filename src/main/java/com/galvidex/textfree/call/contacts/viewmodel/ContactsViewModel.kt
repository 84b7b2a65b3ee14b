package com.galvidex.textfree.call.contacts.viewmodel

import androidx.lifecycle.viewModelScope
import com.galvidex.base.mvi.MviViewModel
import com.galvidex.textfree.call.contacts.domain.model.Contact
import com.galvidex.textfree.call.contacts.domain.usecase.GetOrInsertContact
import com.galvidex.textfree.call.contacts.viewmodel.factories.ContactsActionFactory
import contactquery.ContactsQuery
import contacts.ContactRepository
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The contacts screen's view model: each intent runs the action [ContactsActionFactory] makes for it; the list
 * loaded is the [state], what the actions find becomes the screen's [commands].
 */
class ContactsViewModel(
    private val contactsActionFactory: ContactsActionFactory,
    private val contactRepository: ContactRepository,
    private val getOrInsertContact: GetOrInsertContact,
) : MviViewModel<ContactsState, ContactsCommand, ContactsIntent>() {

    /** The query of the list shown: set before each refresh, loaded again after a move. */
    var query: ContactsQuery? = null
        private set

    override fun getInitialState() = ContactsState()

    fun setQuery(query: ContactsQuery) {
        this.query = query
    }

    fun processIntent(intent: ContactsIntent) = dispatch(intent)

    override suspend fun handleIntent(intent: ContactsIntent) {
        contactsActionFactory.createAction(intent, this)?.execute()
    }

    /** Loads the list of the query set, when one is. */
    fun load() {
        query?.let { processIntent(ContactsIntent.Refresh(it)) }
    }

    /** The favourite dragged from [fromPosition] to [toPosition] is pinned there, and the list is loaded again. */
    fun onContactMoved(fromPosition: Int, toPosition: Int, contactId: Long) {
        viewModelScope.launch {
            contactRepository.updatePinLocation(fromPosition, toPosition, contactId)
            load()
        }
    }

    /** The contact of a number typed that no row holds, stored when it is not yet; [onInserted] gets it. */
    fun insertUnmatchedContact(address: String, onInserted: (Contact) -> Unit) {
        viewModelScope.launch { onInserted(getOrInsertContact(address)) }
    }

    /** What an action found, as the screen shows it. */
    fun postEvent(event: ContactsEvent) {
        when (event) {
            is ContactsEvent.ContactFound -> emitEvent(ContactsCommand.StartConversation(event.contact))
            is ContactsEvent.ShowError -> emitEvent(ContactsCommand.Dialog(event.message))
            is ContactsEvent.ShowMessage -> emitEvent(ContactsCommand.Dialog(event.message))
            is ContactsEvent.ShowSubscribeDialog -> emitEvent(ContactsCommand.Dialog(event.subscribeMessage))
            is ContactsEvent.ShowSubscription -> Timber.i("Subscription %s: no subscription screen", event.product)
            is ContactsEvent.StartCall -> Timber.i("Call %s: no call screen", event.phoneNumberE164)
        }
    }
}
