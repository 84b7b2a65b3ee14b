/*
 * Handles a tap on a phone number link in a voicemail transcript by opening a message thread with
 * that number. The number is taken from the last clicked URL and checked by the messaging
 * validation use case. A pass yields a contact. Any other outcome arrives as a thrown
 * ValidationResult and becomes either an error message or a verification-code dialog that can lead
 * to a subscription purchase.
 */
package com.galvidex.textfree.call.voicemailtranscript.viewmodel.actions

import com.galvidex.base.mvi.MviAction
import com.galvidex.base.util.InboxLayoutConstants
import com.galvidex.textfree.call.conversation.domain.usecases.GetValidatedContactForMessaging
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper
import com.galvidex.textfree.call.voicemailtranscript.viewmodel.VoicemailTranscriptAction
import com.galvidex.textfree.call.voicemailtranscript.viewmodel.VoicemailTranscriptViewModel
import com.galvidex.textfree.call.billing.product.FlavoredSubscriptionProduct
import messagingvalidation.ValidationResult
import strings.SkuStringIds
import startpoint.StartPoint

internal class TextFreeVoicemailTranscriptionMessagePhoneNumberAction(
    private val lastClickedUrl: String?,
    private val viewModel: VoicemailTranscriptViewModel,
    private val phoneNumberHelper: PhoneNumberHelper,
    private val validatedContactForMessagingUseCase: GetValidatedContactForMessaging
) : MviAction {
    override suspend fun execute() {
        // A null lastClickedUrl is passed straight to the helper, which decides what number, if
        // any, comes back.
        val phoneNumberE164 = phoneNumberHelper.getPhoneNumberFromUrl(lastClickedUrl)
        try {
            // Returns the contact ready for messaging; reaching the next line means validation
            // passed.
            val contact = validatedContactForMessagingUseCase.getValidatedContact(phoneNumber = phoneNumberE164)
            viewModel.sendAction(VoicemailTranscriptAction.StartConversation(contact))
        } catch (validationResult: ValidationResult) {
            // ValidationResult is thrown, so both branches come from this catch: Failure shows its
            // message, while Valid builds a verification-code dialog whose Subscribe button, only
            // when pressed, opens the subscription screen for the returned contact with
            // shouldStartPurchase false.
            when (validationResult) {
                is ValidationResult.Failure -> viewModel.sendAction(
                    VoicemailTranscriptAction.HandleError(
                        validationResult.errorMessage
                    )
                )
                is ValidationResult.Valid -> viewModel.sendAction(VoicemailTranscriptAction.HandleVerificationCodeThreadSelected(
                    errorMessage = InboxLayoutConstants(
                        textRes = SkuStringIds.verification_code_selected_message
                    ),
                    positiveButtonMessage = InboxLayoutConstants(
                        textRes = SkuStringIds.single_formatted_string,
                        formatArgRes = SkuStringIds.subscribe
                    ),
                    negativeButtonMessage = InboxLayoutConstants(
                        textRes = SkuStringIds.single_formatted_string,
                        formatArgRes = SkuStringIds.ok
                    ),
                    positiveButtonAction = {
                        viewModel.sendAction(
                            VoicemailTranscriptAction.StartPurchaseScreen(
                                product = FlavoredSubscriptionProduct.Subscription,
                                shouldStartPurchase = false,
                                startPoint = StartPoint.ContactSelected(contact = validationResult.contact)
                            )
                        )
                    }
                ))
            }
        }
    }
}
