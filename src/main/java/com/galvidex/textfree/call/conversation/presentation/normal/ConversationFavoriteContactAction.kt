/*
 * Marks or unmarks a contact as a favorite by looking the contact up from a phone number and
 * passing it to the favorite-state use case.
 */
package com.galvidex.textfree.call.conversation.presentation.normal

import com.galvidex.textfree.call.contacts.domain.usecase.GetContact
import com.galvidex.textfree.call.contacts.domain.usecase.UpdateContactFavoriteStateUseCase

import toothpick.InjectConstructor

@InjectConstructor
open class ConversationFavoriteContactAction(
    private val favoriteStateUseCase: UpdateContactFavoriteStateUseCase,
    private val getContact: com.galvidex.textfree.call.contacts.domain.usecase.GetContact,
) {
    open suspend fun execute(
        isStarred: Boolean,
        displayName: String,
        telNum: String,
        timestamp: Long,
    ) {
        // If no contact matches the number, the lookup yields null and the call ends without any
        // update.
        getContact.getContactByPhoneNumber(telNum)?.let {
            favoriteStateUseCase.updateFavoriteState(it, isStarred)
        }
    }
}
