package com.galvidex.textfree.call.bsms.viewmodel.factories

import intents.BsmConversationIntent

import com.galvidex.base.mvi.MviAction
import com.galvidex.textfree.call.bsms.viewmodel.BSMConversationViewModel
import com.galvidex.textfree.call.bsms.viewmodel.actions.CallAction
import com.galvidex.textfree.call.bsms.viewmodel.actions.MessageAction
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
     * @param intent [BsmConversationIntent] it represents action info required for creating [MviAction].
     * @param viewModel [BSMConversationViewModel] it creates MviAction to be used on this ViewModel.
     */
    fun createAction(intent: BsmConversationIntent, viewModel: BSMConversationViewModel): MviAction {
        // Used as an expression with no else branch, so a new BsmConversationIntent subtype will
        // not compile until it gets a branch here. Each call builds a fresh action bound to the
        // given viewModel, and both action kinds share the phoneNumberHelper.
        return when (intent) {
            is BsmConversationIntent.CallIntent -> CallAction(intent.participant, viewModel, getValidatedContactForCalling, phoneNumberHelper)
            is BsmConversationIntent.MessageIntent -> MessageAction(intent.participant, viewModel, getValidatedContactForMessaging, phoneNumberHelper)
        }
    }
}
