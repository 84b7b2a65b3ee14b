package com.galvidex.textfree.call.contacts.viewmodel.factories

import com.galvidex.textfree.call.calling.domain.usecases.GetValidatedContactForCalling
import com.galvidex.textfree.call.contacts.viewmodel.ContactDetailsAction
import com.galvidex.textfree.call.contacts.viewmodel.ContactDetailsViewModel
import com.galvidex.textfree.call.contacts.viewmodel.ContactDetailsIntent
import com.galvidex.textfree.call.contacts.viewmodel.actions.CallContactDetailsAction
import com.galvidex.textfree.call.contacts.viewmodel.actions.TextFreeContactDetailsSendMessageAction
import com.galvidex.textfree.call.conversation.domain.usecases.GetValidatedContactForMessaging

import toothpick.InjectConstructor

/**
 * A factory for creating [ContactDetailsAction]s based on the [ContactDetailsIntent]s provided to the viewmodel.
 *
 * @property getValidatedContactForCalling Use case for preparing a contact for calling activity
 * @property getValidatedContactForMessaging Use case for preparing a contact for messaging activity
 */
@InjectConstructor
class ContactDetailsActionFactory(
    private val getValidatedContactForCalling: GetValidatedContactForCalling,
    private val getValidatedContactForMessaging: GetValidatedContactForMessaging
) {

    /**
     * Create an [ContactDetailsAction] based on the [ContactDetailsIntent] provided to the viewmodel.
     *
     * @param intent - The [ContactDetailsIntent] that was provided by the viewmodel
     * @return The [ContactDetailsAction] associated to the [ContactDetailsIntent] provided
     */
    fun createAction(intent: ContactDetailsIntent, viewModel: ContactDetailsViewModel): ContactDetailsAction =
        when (intent) {
            is ContactDetailsIntent.CallContactDetailsIntent ->
                CallContactDetailsAction(intent.contact, intent.address, viewModel, getValidatedContactForCalling)

            is ContactDetailsIntent.MessagingContactDetailsIntent ->
                TextFreeContactDetailsSendMessageAction(intent.contact.phoneNumberE164, viewModel, getValidatedContactForMessaging)
        }
}
