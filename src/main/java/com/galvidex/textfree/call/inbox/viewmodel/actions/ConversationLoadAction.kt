/*
 * Handles one user interaction with an info bar. Every interaction is first logged with the
 * action's name and the bar's id. An impression stops there. An action tap asks the screen,
 * through a NavigateTo event, to open the bar's action URI with ACTION_VIEW. A close tap deletes
 * the bar by id and then dispatches ItemIntent so the active bars load again.
 */
package com.galvidex.textfree.call.inbox.viewmodel.actions

import android.content.Intent
import android.net.Uri
import bsm.BsmInfo
import com.galvidex.analytics.Analytics
import com.galvidex.base.coroutines.CoroutineDispatcherProvider
import com.galvidex.base.mvi.MviAction
import com.galvidex.textfree.call.db.bsm.BSMGateway
import com.galvidex.textfree.call.inbox.usecases.DeleteInfoBarUseCase
import com.galvidex.textfree.call.inbox.viewmodel.InboxEvent
import com.galvidex.textfree.call.inbox.viewmodel.InboxIntent
import com.galvidex.textfree.call.inbox.viewmodel.InboxViewModel
import com.galvidex.textfree.call.logging.BSMLogUtil
import com.galvidex.textfree.call.logging.BrazeWrapper
import com.galvidex.textfree.call.logging.PingerBrazeLogger

/**
 * What the user did with an info bar: its impression and taps are logged, its action opens its
 * link, and closing it deletes it and reloads the info bars.
 */
class ConversationLoadAction(
    private val viewModel: InboxViewModel,
    private val analytics: Analytics,
    private val conversationId: InboxAction,
    private val deletedMessageBannerItem: BsmInfo,
    private val deleteInfoBarUseCase: DeleteInfoBarUseCase,
    private val bsmLogUtil: BSMLogUtil,
    private val pingerBrazeLogger: PingerBrazeLogger,
    private val bsmGateway: BSMGateway,
    private val brazeWrapper: BrazeWrapper,
    private val coroutineDispatcherProvider: CoroutineDispatcherProvider,
) : MviAction {
    override suspend fun execute() {
        // Logging runs before the branch, so each of the three kinds is recorded, including closes
        // of bars that are then deleted.
        pingerBrazeLogger.logBsmEvent(conversationId.name, deletedMessageBannerItem.id)
        when (conversationId) {
            InboxAction.INFO_BAR_IMPRESSION -> Unit
            InboxAction.INFO_BAR_ACTION_CLICKED -> viewModel.emitEvent(
                InboxEvent.NavigateTo(Intent(Intent.ACTION_VIEW, Uri.parse(deletedMessageBannerItem.actionUri)))
            )
            InboxAction.INFO_BAR_CANCEL_CLICKED -> {
                // The delete is called before the reload intent is dispatched, so the reload comes
                // after the closed bar's removal was requested.
                deleteInfoBarUseCase.deleteInfoBar(deletedMessageBannerItem.id)
                viewModel.dispatch(InboxIntent.ItemIntent)
            }
        }
    }
}
