/*
 * Checks whether a number entered or picked on the contacts list can be messaged, reporting every
 * outcome as a ContactsEvent on the list's view model. When validation succeeds, the found contact
 * is posted. When it throws, the failure type chooses between a subscription prompt and an error
 * message. Each instance is bound to one number and one view model.
 */
package com.galvidex.textfree.call.contacts.viewmodel.actions

import com.galvidex.base.util.InboxLayoutConstants
import com.galvidex.textfree.call.billing.product.FlavoredSubscriptionProduct
import com.galvidex.textfree.call.contacts.viewmodel.ContactsAction
import com.galvidex.textfree.call.contacts.viewmodel.ContactsEvent
import com.galvidex.textfree.call.contacts.viewmodel.ContactsViewModel
import com.galvidex.textfree.call.conversation.domain.usecases.GetValidatedContactForMessaging
import resources.SkuStringIds
import paywall.PaywallOrigin
import validation.ValidationResult

internal class TextFreeValidatePhoneNumberForMessageAction(
    private val phoneNumber: String,
    private val viewModel: ContactsViewModel,
    private val getValidatedContactForMessaging: GetValidatedContactForMessaging,
) : ContactsAction {
    /**
     * Suspends for the validation call; exceptions that are not ValidationResult are not caught
     * and pass to the caller.
     */
    override suspend fun execute() {
        try {
            // Returns the contact only for a number that passed validation; a rejected number
            // throws instead of returning null.
            val contact = getValidatedContactForMessaging(phoneNumber)
            viewModel.postEvent(ContactsEvent.ContactFound(contact))
        } catch (errorMessage: ValidationResult) {
            when (errorMessage) {
                is ValidationResult.SubscriptionRequired -> {
                    // The prompt's subscribe step is stored as a lambda rather than run here, so
                    // ShowSubscription reaches the view model only when that action fires. It
                    // takes its contact from the failure, because the local contact value does not
                    // exist in this branch.
                    viewModel.postEvent(
                        ContactsEvent.ShowSubscribeDialog(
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
                                    ContactsEvent.ShowSubscription(
                                        FlavoredSubscriptionProduct.Subscription,
                                        false,
                                        PaywallOrigin.MessageContact(contact = errorMessage.contact)
                                    )
                                )
                            }
                        )
                    )
                }

                is ValidationResult.Invalid -> {
                    // Shows the message text supplied by the Invalid failure itself, with no local
                    // wording added.
                    viewModel.postEvent(ContactsEvent.ShowError(errorMessage.errorMessage))
                }
            }
        }
    }
}
