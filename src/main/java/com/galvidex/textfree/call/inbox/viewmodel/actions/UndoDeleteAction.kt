package com.galvidex.textfree.call.inbox.viewmodel.actions

import com.galvidex.analytics.Analytics
import com.galvidex.base.mvi.MviAction

/** Deleting a row was cancelled; the row shows again through the paged list. */
class UndoDeleteAction(private val analytics: Analytics) : MviAction {
    override suspend fun execute() = Unit
}
