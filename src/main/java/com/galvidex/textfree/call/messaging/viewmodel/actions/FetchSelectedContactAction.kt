/*
 * Looks up the contact for one selected phone number, which BaseMessageAction's execute then
 * validates against the current selection before updating the view model.
 */
package com.galvidex.textfree.call.messaging.viewmodel.actions

import com.galvidex.textfree.call.contacts.domain.model.Contact
import com.galvidex.textfree.call.conversation.domain.usecases.GetValidatedContactForMessaging
import com.galvidex.textfree.call.messaging.viewmodel.GetValidatedSelectedDestinations
import com.galvidex.textfree.call.messaging.viewmodel.NewMessageViewModel
import validation.ValidationResult

internal class FetchSelectedContactAction(
    private val selectedPhoneNumber: String,
    viewModel: NewMessageViewModel,
    private val getValidatedContactForMessaging: GetValidatedContactForMessaging,
    getValidatedSelectedDestinations: GetValidatedSelectedDestinations,
) : BaseMessageAction(viewModel, getValidatedSelectedDestinations) {

    @Throws(ValidationResult::class)
    override suspend fun fetchContact(): Contact? {
        // A ValidationResult thrown here is caught in the base execute and shown as an error
        // message or a subscribe dialog.
        return getValidatedContactForMessaging.getValidatedContact(selectedPhoneNumber)
    }
}
