/*
 * Validates one of a contact's numbers and posts exactly one event to the details screen: a call
 * event carrying the number's E.164 form and the contact's display name, or a message or error
 * event built from why the check failed.
 */
package com.galvidex.textfree.call.contacts.viewmodel.actions

import callingfailure.CallingFailureReason
import com.galvidex.textfree.call.calling.domain.usecases.CallingFailure
import com.galvidex.textfree.call.calling.domain.usecases.GetValidatedContactForCalling
import com.galvidex.textfree.call.contacts.domain.model.Contact
import com.galvidex.textfree.call.contacts.viewmodel.ContactDetailsAction
import com.galvidex.textfree.call.contacts.viewmodel.ContactDetailsEvent
import com.galvidex.textfree.call.contacts.viewmodel.ContactDetailsViewModel

/**
 * Checks [address] (a number of [contact]) before it is called: the call starts with its E.164 form, or the check's
 * message or error is shown.
 */
internal class CallContactDetailsAction(
    private val contact: Contact,
    private val address: String,
    private val viewModel: ContactDetailsViewModel,
    private val getValidatedContactForCalling: GetValidatedContactForCalling,
) : ContactDetailsAction {
    override suspend fun execute() {
        try {
            // If validation throws a CallingFailure, the StartCall post below is skipped. Any
            // other exception leaves execute uncaught.
            val phoneNumberE164 = getValidatedContactForCalling.getValidatedContact(address).phoneNumberE164
            viewModel.postEvent(ContactDetailsEvent.StartCall(phoneNumberE164, contact.displayName))
        } catch (callingFailure: CallingFailure) {
            // The when covers both reason kinds. Message becomes a plain message event, and Error
            // becomes an error event, each carrying the reason's text.
            viewModel.postEvent(
                when (val reason = callingFailure.reason) {
                    is CallingFailureReason.Message -> ContactDetailsEvent.ShowMessage(reason.message)
                    is CallingFailureReason.Error -> ContactDetailsEvent.ShowError(reason.message)
                }
            )
        }
    }
}
