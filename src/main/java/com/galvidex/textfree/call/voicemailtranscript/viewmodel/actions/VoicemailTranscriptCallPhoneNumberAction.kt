/*
 * Handles a tap on a phone number link in a voicemail transcript by placing a call. The number
 * from the last clicked URL is validated for calling. A pass sends StartCall with the validated
 * number, and a thrown CallingFailure is mapped to one action before a single send.
 */
package com.galvidex.textfree.call.voicemailtranscript.viewmodel.actions

import com.galvidex.base.mvi.MviAction
import com.galvidex.textfree.call.calling.domain.usecases.CallingFailure
import com.galvidex.textfree.call.calling.domain.usecases.GetValidatedContactForCalling
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper
import com.galvidex.textfree.call.voicemailtranscript.viewmodel.VoicemailTranscriptAction
import com.galvidex.textfree.call.voicemailtranscript.viewmodel.VoicemailTranscriptViewModel
import callingfailure.CallingFailureReason

internal class VoicemailTranscriptCallPhoneNumberAction(
    private val lastClickedUrl: String?,
    private val viewModel: VoicemailTranscriptViewModel,
    private val phoneNumberHelper: PhoneNumberHelper,
    private val validatedContactForCallingUseCase: GetValidatedContactForCalling
) : MviAction {
    override suspend fun execute() {
        val phoneNumberE164 = phoneNumberHelper.getPhoneNumberFromUrl(lastClickedUrl)
        try {
            val callingVerificationResult =
                validatedContactForCallingUseCase.getValidatedContact(phoneNumberE164)
            // Dials the number returned by validation, not the one parsed from the URL.
            viewModel.sendAction(VoicemailTranscriptAction.StartCall(callingVerificationResult.phoneNumberE164))
        } catch (callingFailure: CallingFailure) {
            // The when is used as an expression, so it must cover every reason; Emergency passes
            // the number on for separate handling, and Error passes its message.
            val action = when (val failureReason = callingFailure.reason) {
                is CallingFailureReason.Emergency -> {
                    VoicemailTranscriptAction.HandleEmergencyCallError(failureReason.phoneNumberE164)
                }
                is CallingFailureReason.Error -> {
                    VoicemailTranscriptAction.HandleError(failureReason.errorMessage)
                }
            }
            viewModel.sendAction(action)
        }
    }
}
