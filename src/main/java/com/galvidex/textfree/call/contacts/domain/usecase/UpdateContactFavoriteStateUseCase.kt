/*
 * Writes a contact's favourite flag through ContactRepository on the injected IO dispatcher.
 */
package com.galvidex.textfree.call.contacts.domain.usecase

import com.galvidex.textfree.call.beans.Contact
import contacts.ContactRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** Marks a contact a favourite, or not. */
class UpdateContactFavoriteStateUseCase(
    private val ioDispatcher: CoroutineDispatcher,
    private val contactRepository: ContactRepository,
) {
    suspend fun updateFavoriteState(contact: Contact, isFavorite: Boolean) = withContext(ioDispatcher) {
        // Only contact.id is read. ContactDetailsViewModel builds its Contact from the shown
        // state's id and address.
        contactRepository.updateFavoriteState(contact.id, isFavorite)
    }
}
