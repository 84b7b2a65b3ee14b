package com.galvidex.textfree.call.bsms.viewmodel.factories

import bsmconversation.BSMConversationIntent

import com.galvidex.base.mvi.MviAction
import com.galvidex.textfree.call.bsms.viewmodel.BSMConversationViewModel
import com.galvidex.textfree.call.bsms.viewmodel.actions.BSMConversationCallPhoneNumberAction
import com.galvidex.textfree.call.bsms.viewmodel.actions.TextFreeBSMConversationMessagePhoneNumberAction
import com.galvidex.textfree.call.calling.domain.usecases.GetValidatedContactForCalling
import com.galvidex.textfree.call.conversation.domain.usecases.GetValidatedContactForMessaging
import com.galvidex.textfree.call.util.helpers.PhoneNumberHelper

import toothpick.InjectConstructor

/**
 * Factory class to create [MviAction] objects for BSM Conversation screen.
 *
 * @param getValidatedContactForCalling [GetValidatedContactForCalling] UseCase.
 * @param getValidatedContactForMessaging [GetValidatedContactForMessaging] UseCase.
 * @param phoneNumberHelper [PhoneNumberHelper] class.
 */
@InjectConstructor
class BSMConversationActionFactory(
    private val getValidatedContactForCalling: GetValidatedContactForCalling,
    private val getValidatedContactForMessaging: GetValidatedContactForMessaging,
    private val phoneNumberHelper: PhoneNumberHelper,
) {
    /**
     * Create [MviAction] for BSM Conversation screen.
     *
     * @param intent [BSMConversationIntent] it represents action info required for creating [MviAction].
     * @param viewModel [BSMConversationViewModel] it creates MviAction to be used on this ViewModel.
     */
    internal fun createAction(intent: BSMConversationIntent, viewModel: BSMConversationViewModel): MviAction {
        // Used as an expression with no else branch, so a new BSMConversationIntent subtype will
        // not compile until it gets a branch here. Each call builds a fresh action bound to the
        // given viewModel, and both action kinds share the phoneNumberHelper.
        return when (intent) {
            is BSMConversationIntent.CallIntent -> BSMConversationCallPhoneNumberAction(intent.participant, viewModel, getValidatedContactForCalling, phoneNumberHelper)
            is BSMConversationIntent.MessageIntent -> TextFreeBSMConversationMessagePhoneNumberAction(intent.participant, viewModel, getValidatedContactForMessaging, phoneNumberHelper)
        }
    }
}
