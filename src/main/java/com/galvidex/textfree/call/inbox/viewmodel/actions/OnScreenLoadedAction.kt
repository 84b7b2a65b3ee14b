package com.galvidex.textfree.call.inbox.viewmodel.actions

import app.messaging.storage.AccountDao
import com.galvidex.base.mvi.MviAction
import com.galvidex.textfree.call.inbox.viewmodel.InboxIntent
import com.galvidex.textfree.call.inbox.viewmodel.InboxViewModel
import com.galvidex.textfree.call.voice.managers.VoiceManager
import inbox.BsmItemLocalStore

/**
 * The inbox is shown: its info bars load, and a current account whose communications never synced
 * (it has no communications metadata yet) gets its first sync, as a pull to refresh starts it.
 */
class OnScreenLoadedAction(
    private val viewModel: InboxViewModel,
    private val accountCommunicationsMetadataRepository: AccountDao,
    private val bsmMessageDao: BsmItemLocalStore,
    private val voiceManager: VoiceManager,
) : MviAction {
    override suspend fun execute() {
        viewModel.dispatch(InboxIntent.ItemIntent)
        val account = accountCommunicationsMetadataRepository.getCurrentAccount()
        if (account != null && account.communicationsMetadata == null) {
            viewModel.dispatch(InboxIntent.RefreshIntent)
        }
    }
}
