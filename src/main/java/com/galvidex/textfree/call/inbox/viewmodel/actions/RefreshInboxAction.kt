package com.galvidex.textfree.call.inbox.viewmodel.actions

import com.galvidex.base.mvi.MviAction
import com.galvidex.common.messaging.RequestService
import com.galvidex.textfree.call.inbox.viewmodel.InboxIntent
import com.galvidex.textfree.call.inbox.viewmodel.InboxViewModel
import com.galvidex.utilities.network.NetworkUtils
import communications.CommunicationsApi

/**
 * Pull to refresh: the communications sync fetches from the server, and the refresh indicator stops
 * once the refresh is handed on; the screen reloads its list itself when the sync stores new items.
 */
class RefreshInboxAction(
    private val communicationsAPI: CommunicationsApi,
    private val networkUtils: NetworkUtils,
    private val requestService: RequestService,
    private val viewModel: InboxViewModel,
) : MviAction {
    override suspend fun execute() {
        communicationsAPI.refresh()
        viewModel.dispatch(InboxIntent.SelectionIntent(false))
    }
}
