/*
 * Builds the conversation header state: reduce asks the title and subtitle providers for text from
 * the whole recipient list, and works out contact actions only when there is exactly one
 * recipient. Every input is fixed at construction, so each instance applies one snapshot of
 * recipients, permission and spam-risk flags to whatever state it is given.
 */
package com.galvidex.textfree.call.conversation.presentation.viewmodel.reducers

import com.galvidex.base.mvi.MviReducer
import com.galvidex.textfree.call.conversation.presentation.normal.ConversationSubtitleProvider
import com.galvidex.textfree.call.conversation.presentation.normal.ConversationTitleProvider
import com.galvidex.textfree.call.conversation.presentation.viewmodel.ConversationViewState
import com.galvidex.textfree.call.conversation.presentation.viewmodel.ContactAction
import com.galvidex.textfree.call.conversation.presentation.normal.ConversationRecipient

class ConversationInfoReducer(
    private val newRecipients: List<ConversationRecipient>,
    private val conversationTitleProvider: ConversationTitleProvider,
    private val conversationSubtitleProvider: ConversationSubtitleProvider,
    private val isContactPermissionGranted: Boolean,
    private val isLastConversationItemSpamRisk: Boolean
) : MviReducer<ConversationViewState> {
    /**
     * Actions are collected into a set, so a rule that adds an action already present has no
     * effect, and each recipient gets exactly one of BLOCK or UNBLOCK. Example: permission denied,
     * contactId 0, not a contact and not blocked gives {ADD_CONTACT, BLOCK}.
     */
    suspend fun availableActions(recipient: ConversationRecipient): Set<ContactAction> =
        mutableSetOf<ContactAction>().also {
            if (!isContactPermissionGranted) {
                it.add(ContactAction.ADD_CONTACT)
            }

            if (recipient.isContact) {
                it.add(ContactAction.CONTACT_DETAILS)
            }

            // A contactId above zero adds details and, when permission is granted, a favorite
            // toggle. For example, contactId 7, a favorite, with permission granted adds
            // CONTACT_DETAILS and UNFAVORITE.
            if (recipient.contactId <= 0) {
                if (!recipient.isContact) {
                    it.add(ContactAction.ADD_CONTACT)
                }
            } else {
                it.add(ContactAction.CONTACT_DETAILS)
                if (isContactPermissionGranted) {
                    if (recipient.isFavorite) {
                        it.add(ContactAction.UNFAVORITE)
                    } else {
                        it.add(ContactAction.FAVORITE)
                    }
                }
            }

            if (recipient.isBlocked) {
                it.add(ContactAction.UNBLOCK)
            } else {
                it.add(ContactAction.BLOCK)
            }
        }

    override suspend fun reduce(viewState: ConversationViewState): ConversationViewState {
        val resolvedTitle = conversationTitleProvider.getTitle(
            newRecipients,
            isContactPermissionGranted
        )
        val resolvedSubtitle = conversationSubtitleProvider.getSubtitle(
            newRecipients,
            isLastConversationItemSpamRisk,
            isContactPermissionGranted
        )
        // Contact actions are only offered for one-to-one conversations.
        val availableActions = if (newRecipients.size != 1) emptySet() else availableActions(newRecipients.first())

        // Only these four fields are replaced; every other field of the incoming state carries
        // over unchanged.
        return viewState.copy(
            recipients = newRecipients,
            title = resolvedTitle,
            subtitle = resolvedSubtitle,
            availableActions = availableActions
        )
    }
}
