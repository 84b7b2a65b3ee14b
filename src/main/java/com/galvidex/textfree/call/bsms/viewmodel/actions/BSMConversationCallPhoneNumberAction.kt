/*
 * Turns a clicked link into a dial request. The number is pulled from the last clicked URL,
 * validated for calling, and emitted as a DialNumber effect holding its E.164 form. A
 * CallingFailure raised during validation is turned into a user-facing message or error effect
 * instead.
 */
package com.galvidex.textfree.call.bsms.viewmodel.actions

import bsmconversation.BSMConversationEffect
import callingfailure.CallingFailureReason
import com.galvidex.base.mvi.MviAction
import com.galvidex.textfree.call.bsms.viewmodel.BSMConversationViewModel
import com.galvidex.textfree.call.calling.domain.usecases.CallingFailure
import com.galvidex.textfree.call.calling.domain.usecases.GetValidatedContactForCalling
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper

internal class BSMConversationCallPhoneNumberAction(
    private val lastClickedUrl: String?,
    private val viewModel: BSMConversationViewModel,
    private val getValidatedContactForCalling: GetValidatedContactForCalling,
    private val phoneNumberHelper: PhoneNumberHelper
) : MviAction {
    override suspend fun execute() {
        try {
            // Extraction runs inside the try, but only CallingFailure is caught, so any other
            // exception from extraction or validation escapes execute.
            val phoneNumber = phoneNumberHelper.extractPhoneNumber(lastClickedUrl)
            viewModel.emitEvent(
                BSMConversationEffect.DialNumber(
                    getValidatedContactForCalling.getValidatedContact(
                        phoneNumber
                    ).phoneNumberE164
                )
            )
        } catch (error: CallingFailure) {
            // The when is used as an expression, so it must cover every CallingFailureReason
            // subtype. Message maps to a calling message and Error maps to an error message, and
            // each carries the reason's text.
            viewModel.emitEvent(
                when (val reason = error.reason) {
                    is CallingFailureReason.Message -> BSMConversationEffect.ShowCallingMessage(reason.message)
                    is CallingFailureReason.Error -> BSMConversationEffect.ShowErrorMessage(reason.message)
                }
            )
        }

    }
}
