/*
 * Checks that a phone number from the contact details screen can be messaged and reports the
 * result only as events on the details view model. A successful validation posts the contact as
 * loaded. A thrown ValidationResult is mapped to either a subscribe dialog or an error message. No
 * state is kept between runs of execute.
 */
package com.galvidex.textfree.call.contacts.viewmodel.actions

import com.galvidex.base.util.InboxLayoutConstants
import com.galvidex.textfree.call.billing.product.FlavoredSubscriptionProduct
import com.galvidex.textfree.call.contacts.viewmodel.ContactDetailsAction
import com.galvidex.textfree.call.contacts.viewmodel.ContactDetailsEvent
import com.galvidex.textfree.call.contacts.viewmodel.ContactDetailsViewModel
import com.galvidex.textfree.call.conversation.domain.usecases.GetValidatedContactForMessaging
import resources.SkuStringIds
import paywall.PaywallOrigin
import validation.ValidationResult

internal class TextFreeContactDetailsSendMessageAction(
    private val phoneNumber: String,
    private val viewModel: ContactDetailsViewModel,
    private val getValidatedContactForMessaging: GetValidatedContactForMessaging
) : ContactDetailsAction {
    /**
     * Must run inside a coroutine because it suspends while validation runs; only ValidationResult
     * failures are handled here, and any other exception leaves this method.
     */
    override suspend fun execute() {
        try {
            // The use case either returns the contact or signals failure by throwing a
            // ValidationResult, so the loaded event below is posted only on success.
            val contact = getValidatedContactForMessaging(phoneNumber)
            viewModel.postEvent(ContactDetailsEvent.ContactLoaded(contact))
        } catch (error: ValidationResult) {
            when (error) {
                is ValidationResult.SubscriptionRequired -> {
                    // Dialog texts are passed as resource ids, and both buttons reuse one format
                    // string filled with a second id. The paywall event inside subscribeAction is
                    // not posted now; it is posted only if the dialog later invokes that lambda,
                    // and it carries the contact held by the SubscriptionRequired failure.
                    viewModel.postEvent(
                        ContactDetailsEvent.ShowSubscribeDialog(
                            subscribeMessage = InboxLayoutConstants(SkuStringIds.verification_code_selected_message),
                            subscribeButtonText = InboxLayoutConstants(
                                SkuStringIds.single_formatted_string,
                                formatArgResId = SkuStringIds.subscribe
                            ),
                            negativeButtonText = InboxLayoutConstants(
                                SkuStringIds.single_formatted_string,
                                formatArgResId = SkuStringIds.ok
                            ),
                            subscribeAction = {
                                viewModel.postEvent(
                                    ContactDetailsEvent.ShowSubscription(
                                        FlavoredSubscriptionProduct.Subscription,
                                        false,
                                        PaywallOrigin.MessageContact(contact = error.contact)
                                    )
                                )
                            }
                        )
                    )
                }
                is ValidationResult.Invalid -> {
                    viewModel.postEvent(ContactDetailsEvent.ShowError(error.errorMessage))
                }
            }
        }
    }
}
