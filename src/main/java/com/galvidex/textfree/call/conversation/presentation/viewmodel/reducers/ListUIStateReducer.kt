/*
 * Applies list-level intents, each by copying the state with a single field replaced.
 */
package com.galvidex.textfree.call.conversation.presentation.viewmodel.reducers

import com.galvidex.textfree.call.conversation.presentation.viewmodel.ListUiState
import com.galvidex.textfree.call.conversation.presentation.viewmodel.UiIntent
import javax.inject.Inject

class ListUIStateReducer @Inject constructor() {
    /**
     * The when is used as an expression with no else branch, so each new ListIntent subtype needs
     * its own case here.
     */
    fun reduce(
        viewState: ListUiState,
        intent: UiIntent.ListIntent
    ): ListUiState = when (intent) {
        is UiIntent.ListIntent.ContactPermissionIntent -> viewState.copy(
            contactPermissionStatus = intent.status
        )

        is UiIntent.ListIntent.SpamRiskIntent -> viewState.copy(
            lastItemSpamRisk = intent.isSpamRisk
        )
    }
}
