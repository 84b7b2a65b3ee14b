package com.galvidex.textfree.call.inbox.viewmodel.actions

import com.galvidex.base.mvi.MviAction
import com.galvidex.common.messaging.RequestService
import com.galvidex.textfree.call.inbox.viewmodel.InboxIntent
import com.galvidex.textfree.call.inbox.viewmodel.InboxViewModel
import com.galvidex.utilities.network.NetworkUtils
import communications.CommunicationsApi

/**
 * Pull to refresh: the refresh indicator stops once the refresh is handed on; the screen reloads
 * its paged list itself.
 */
class RefreshInboxAction(
    private val communicationsAPI: CommunicationsApi,
    private val networkUtils: NetworkUtils,
    private val requestService: RequestService,
    private val viewModel: InboxViewModel,
) : MviAction {
    override suspend fun execute() {
        viewModel.dispatch(InboxIntent.SelectionIntent(false))
    }
}
