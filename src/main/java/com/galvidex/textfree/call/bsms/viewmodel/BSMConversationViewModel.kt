/*
 * Holds the conversation screen's MVI state, starting from a default BSMConversationState, and
 * hands each incoming intent to an action that the factory builds for that intent. The view model
 * passes itself to the factory, so the action can emit effects back through it.
 */
package com.galvidex.textfree.call.bsms.viewmodel

import bsmconversation.BSMConversationEffect
import bsmconversation.BSMConversationIntent
import bsmconversation.BSMConversationState
import com.galvidex.base.mvi.GeneralIntentTimberLogger
import com.galvidex.base.mvi.MviViewModel
import com.galvidex.textfree.call.bsms.viewmodel.factories.BSMConversationActionFactory
import javax.inject.Inject

internal class BSMConversationViewModel @Inject constructor(
    private val bsmConversationActionFactory: BSMConversationActionFactory,
    generalIntentTimberLogger: GeneralIntentTimberLogger<BSMConversationIntent>,
) : MviViewModel<BSMConversationState, BSMConversationEffect, BSMConversationIntent>(generalIntentTimberLogger) {

    override fun getInitialState() = BSMConversationState()

    /**
     * Handles [intent] by passing it to corresponding action. See [BSMConversationActionFactory.createAction]
     */
    override suspend fun handleIntent(intent: BSMConversationIntent) {
        // A new action is built for every intent and awaited before handleIntent returns. Any
        // exception the action does not catch therefore reaches the MviViewModel caller.
        bsmConversationActionFactory.createAction(intent, this).execute()
    }
}
