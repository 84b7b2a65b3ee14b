/*
 * Validates a number before a call from the contacts list, then records analytics and asks the
 * view model to start the call. Failures arrive as a thrown CallingFailure whose reason becomes
 * either a plain message or an error event.
 */
package com.galvidex.textfree.call.contacts.viewmodel.actions

import com.galvidex.analytics.firebase.provider.Firebase
import com.galvidex.textfree.call.analytics.AnalyticsWrapper
import com.galvidex.textfree.call.calling.domain.usecases.CallingFailure
import com.galvidex.textfree.call.calling.domain.usecases.GetValidatedContactForCalling
import com.galvidex.textfree.call.contacts.viewmodel.ContactsAction
import com.galvidex.textfree.call.contacts.viewmodel.ContactsEvent
import com.galvidex.textfree.call.contacts.viewmodel.ContactsViewModel
import callingfailure.CallingFailureReason

internal class ValidatePhoneNumberForCallAction(
    private val phoneNumber: String,
    private val contactName: String?,
    private val viewModel: ContactsViewModel,
    private val getValidatedContactForCalling: GetValidatedContactForCalling,
    private val analyticsWrapper: AnalyticsWrapper
) : ContactsAction {
    override suspend fun execute() {
        try {
            // The dialed number is the E.164 form returned by validation, not the raw input, while
            // contactName is passed through unchanged and may be null.
            val contact = getValidatedContactForCalling.getValidatedContact(phoneNumber)
            val phoneNumberE164 = contact.phoneNumberE164
            // Reached only after validation succeeds, so rejected numbers are never counted as
            // calls.
            analyticsWrapper.trackEvent("make_calls", Firebase)
                .addParam(Pair("From", "contacts list"))
            viewModel.postEvent(ContactsEvent.StartCall(phoneNumberE164, contactName))
        } catch (callingFailure: CallingFailure) {
            // Both reasons carry a message, and the reason's type alone decides whether it is
            // shown as information or as an error.
            val event = when (val failureReason = callingFailure.reason) {
                is CallingFailureReason.Message -> ContactsEvent.ShowMessage(failureReason.message)
                is CallingFailureReason.Error -> ContactsEvent.ShowError(failureReason.message)
            }
            viewModel.postEvent(event)
        }
    }
}
