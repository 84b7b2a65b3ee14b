/*
 * Refreshes the subtitle and the last-item timestamp from the newest conversation item and leaves
 * the rest of the state as it was.
 */
package com.galvidex.textfree.call.conversation.presentation.viewmodel.reducers

import com.galvidex.base.mvi.MviReducer
import com.galvidex.textfree.call.conversation.presentation.normal.ConversationSubtitleProvider
import com.galvidex.textfree.call.conversation.presentation.viewmodel.ConversationViewState
import com.galvidex.textfree.call.conversation.presentation.normal.ConversationRecipient
import no.ConversationItem

class SubtitleUpdateReducer(
    private val latestItem: ConversationItem?,
    private val isContactPermissionGranted: Boolean,
    private val conversationRecipients: List<ConversationRecipient>,
    private val subtitleProvider: ConversationSubtitleProvider
) : MviReducer<ConversationViewState> {
    /**
     * A null latestItem counts as not a spam risk and sets lastItemTimestamp to 0L, so an empty
     * conversation still gets a subtitle and a defined timestamp. The recipients and permission
     * flag given at construction decide the rest of the subtitle.
     */
    override suspend fun reduce(viewState: ConversationViewState): ConversationViewState {
        val subtitle = subtitleProvider.getSubtitle(
            conversationRecipients,
            latestItem?.isSpamRisk() == true,
            isContactPermissionGranted
        )

        return viewState.copy(
            subtitle = subtitle,
            lastItemTimestamp = latestItem?.timestamp() ?: 0L
        )
    }
}
