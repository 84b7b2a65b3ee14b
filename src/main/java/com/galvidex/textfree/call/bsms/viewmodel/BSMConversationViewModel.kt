package com.galvidex.textfree.call.bsms.viewmodel

import bsmconversation.BSMConversationEffect
import bsmconversation.BSMConversationIntent
import bsmconversation.BSMConversationState
import bsmfactory.BsmRepository
import com.galvidex.base.mvi.GeneralIntentTimberLogger
import javax.inject.Inject
import mvi.BaseMviViewModel

internal class BSMConversationViewModel @Inject constructor(
    private val bsmConversationActionFactory: BsmRepository,
    generalIntentTimberLogger: GeneralIntentTimberLogger<BSMConversationIntent>,
) : BaseMviViewModel<BSMConversationState, BSMConversationEffect, BSMConversationIntent>(generalIntentTimberLogger) {

    override val initialState = BSMConversationState()

    /**
     * Handles [intent] by passing it to corresponding action. See [BsmRepository.createAction]
     */
    override suspend fun handleIntent(intent: BSMConversationIntent) {
        // The action gets this view model so it can send effects. Because execute suspends,
        // handling an intent finishes only when its action has finished.
        bsmConversationActionFactory.createAction(intent, this).execute()
    }
}
