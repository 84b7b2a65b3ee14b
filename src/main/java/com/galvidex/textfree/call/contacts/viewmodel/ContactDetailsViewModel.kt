package com.galvidex.textfree.call.contacts.viewmodel

import androidx.lifecycle.viewModelScope
import com.galvidex.base.mvi.MviViewModel
import com.galvidex.common.db.main.daos.ContactDao
import com.galvidex.textfree.call.beans.Contact
import com.galvidex.textfree.call.contacts.ContactBlockingHandler
import com.galvidex.textfree.call.contacts.domain.usecase.UpdateContactFavoriteStateUseCase
import com.galvidex.textfree.call.contacts.viewmodel.factories.ContactDetailsActionFactory
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A contact's details: the stored contact of an address as its [state], read again after each change; calling and
 * texting run the actions [ContactDetailsActionFactory] makes, whose findings are the screen's [commands]; the
 * contact is marked a favourite and blocked, or not, one change at a time (a later change's reading is the one shown).
 */
class ContactDetailsViewModel(
    private val contactDetailsActionFactory: ContactDetailsActionFactory,
    private val contactDao: ContactDao,
    private val updateContactFavoriteStateUseCase: UpdateContactFavoriteStateUseCase,
    private val contactBlockingHandler: ContactBlockingHandler,
) : MviViewModel<ContactDetailsState, ContactDetailsEvent, ContactDetailsIntent>() {

    private var address = ""
    private val changes = Mutex()

    override fun getInitialState() = ContactDetailsState()

    override suspend fun handleIntent(intent: ContactDetailsIntent) {
        contactDetailsActionFactory.createAction(intent, this).execute()
    }

    /** Shows the contact stored for [address]. */
    fun load(address: String) {
        this.address = address
        viewModelScope.launch { showContact() }
    }

    fun setFavorite(isFavorite: Boolean) {
        val contact = state.value
        viewModelScope.launch {
            changes.withLock {
                updateContactFavoriteStateUseCase.updateFavoriteState(Contact(contact.contactId, contact.address, 0), isFavorite)
                showContact()
            }
        }
    }

    fun setBlocked(isBlocked: Boolean) {
        val addresses = listOf(state.value.address)
        viewModelScope.launch {
            changes.withLock {
                if (isBlocked) contactBlockingHandler.blockContacts(addresses) else contactBlockingHandler.unblockContacts(addresses)
                showContact()
            }
        }
    }

    private suspend fun showContact() {
        val contact = contactDao.getContactByAddress(address) ?: return
        val name = listOfNotNull(contact.serverFirstName, contact.serverLastName).filter { it.isNotEmpty() }
        setState(ContactDetailsState(contact.id, name.joinToString(" "), contact.addressE164, contact.isFavorite, contact.isBlocked))
    }

    fun postEvent(event: ContactDetailsEvent) = emitEvent(event)
}
