/*
 * Runs the deletion the user confirmed, chosen by the kind of DeleteTarget: a brand item is
 * deleted by its backend id, a conversation by its local record id.
 */
package com.galvidex.textfree.call.inbox.viewmodel.actions

import com.galvidex.base.mvi.MviAction
import com.galvidex.textfree.call.inbox.usecases.DeleteBsmItemUseCase
import com.galvidex.textfree.call.inbox.usecases.DeleteConversationUseCase
import com.galvidex.textfree.call.notifications.PingerNotificationManager
import deletion.DeleteTarget

/** Deletes the confirmed thread or brand with the use case given for it. */
class DeleteAction(
    private val deleteTarget: DeleteTarget,
    private val deleteBsmItemUseCase: DeleteBsmItemUseCase? = null,
    private val deleteConversationUseCase: DeleteConversationUseCase? = null,
    private val pingerNotificationManager: PingerNotificationManager,
) : MviAction {
    override suspend fun execute() {
        // Both use cases are optional; if the one matching the target was not given, the ?. call
        // skips it, so nothing is deleted and no error is raised.
        when (deleteTarget) {
            is DeleteTarget.BsmItem -> deleteBsmItemUseCase?.invoke(deleteTarget.backendId)
            is DeleteTarget.Conversation -> deleteConversationUseCase?.invoke(deleteTarget.recordId)
        }
    }
}
