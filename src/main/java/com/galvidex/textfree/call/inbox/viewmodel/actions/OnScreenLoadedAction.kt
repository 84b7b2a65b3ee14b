package com.galvidex.textfree.call.inbox.viewmodel.actions

import com.galvidex.base.mvi.MviAction
import com.galvidex.common.db.main.daos.AccountDao
import com.galvidex.textfree.call.inbox.viewmodel.InboxIntent
import com.galvidex.textfree.call.inbox.viewmodel.InboxViewModel
import com.galvidex.textfree.call.voice.managers.VoiceManager
import inbox.BsmItemLocalStore

/** The inbox is shown: load its info bars. */
class OnScreenLoadedAction(
    private val viewModel: InboxViewModel,
    private val accountDao: AccountDao,
    private val bsmItemLocalStore: BsmItemLocalStore,
    private val voiceManager: VoiceManager,
) : MviAction {
    override suspend fun execute() {
        viewModel.dispatch(InboxIntent.ItemIntent)
    }
}
