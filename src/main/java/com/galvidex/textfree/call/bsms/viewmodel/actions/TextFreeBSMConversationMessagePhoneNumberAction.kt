/*
 * Opens a contact for messaging from the number in the last clicked URL, emitting ShowContact with
 * the validated contact. Validation failures arrive as a thrown ValidationResult. An invalid
 * number becomes an error message, while a required subscription becomes a dialog whose callback
 * leads to the paywall.
 */
package com.galvidex.textfree.call.bsms.viewmodel.actions

import bsmconversation.BSMConversationEffect
import com.galvidex.base.mvi.MviAction
import com.galvidex.base.util.InboxLayoutConstants
import com.galvidex.textfree.call.billing.product.FlavoredSubscriptionProduct
import com.galvidex.textfree.call.bsms.viewmodel.BSMConversationViewModel
import com.galvidex.textfree.call.conversation.domain.usecases.GetValidatedContactForMessaging
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper
import paywall.PaywallOrigin.MessageContact
import resources.SkuStringIds
import validation.ValidationResult

internal class TextFreeBSMConversationMessagePhoneNumberAction(
    private val lastClickedUrl: String?,
    private val viewModel: BSMConversationViewModel,
    private val getValidatedContactForMessaging: GetValidatedContactForMessaging,
    private val phoneNumberHelper: PhoneNumberHelper,
) : MviAction {
    override suspend fun execute() {
        try {
            // Only ValidationResult is caught, so other exceptions from extraction or validation
            // leave execute unhandled.
            val phoneNumber = phoneNumberHelper.extractPhoneNumber(lastClickedUrl)
            viewModel.emitEvent(BSMConversationEffect.ShowContact(getValidatedContactForMessaging(phoneNumber)))
        } catch (error: ValidationResult) {
            // The caught object is matched on its subtype, and only Invalid and
            // SubscriptionRequired are handled. For SubscriptionRequired the dialog gets three
            // InboxLayoutConstants: a message, then two entries formatted through
            // single_formatted_string with the subscribe and ok arguments.
            when (error) {
                is ValidationResult.Invalid -> viewModel.emitEvent(BSMConversationEffect.ShowErrorMessage(error.errorMessage))
                is ValidationResult.SubscriptionRequired -> viewModel.emitEvent(
                    BSMConversationEffect.ShowDialog(
                        InboxLayoutConstants(SkuStringIds.verification_code_selected_message),
                        InboxLayoutConstants(
                            SkuStringIds.single_formatted_string,
                            formatArgResId = SkuStringIds.subscribe
                        ),
                        InboxLayoutConstants(
                            SkuStringIds.single_formatted_string,
                            formatArgResId = SkuStringIds.ok
                        ),
                    ) {
                        // This runs only when the dialog invokes its trailing lambda, not when the
                        // dialog is shown. It passes the contact carried by the failure into the
                        // MessageContact paywall origin, so the paywall receives the contact the
                        // user tried to message.
                        viewModel.emitEvent(
                            BSMConversationEffect.ShowPaywall(
                                FlavoredSubscriptionProduct.Subscription,
                                false, MessageContact(contact = error.contact)
                            )
                        )
                    }
                )
            }
        }
    }
}
