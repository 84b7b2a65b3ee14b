package com.galvidex.textfree.call.communications

import com.galvidex.textfree.call.beans.ConversationItem
import messages.CommunicationsActions.CommunicationsAction

/**
 * Syncs, sends and updates the user's communications with the server.
 */
interface CommunicationsModel {
    fun requestSync(refresh: Boolean = false)

    fun sendMessage(conversationItem: ConversationItem, callback: BsmCommunicationsCallback?)

    fun saveDraft(conversationId: Long, draftMessage: String, extra: String?, callback: BsmCommunicationsCallback?)

    fun updateStatus(action: CommunicationsAction, callback: BsmCommunicationsCallback?)
}

/**
 * Told how a communications operation ended; [onError] gets the error code.
 */
interface BsmCommunicationsCallback {
    fun onSuccess()

    fun onError(errorCode: Int)
}
