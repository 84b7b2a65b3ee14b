package com.galvidex.textfree.call.messages.sender.base

import com.galvidex.textfree.call.beans.SendError

/** Told, on the main thread, how a message's sending ended. */
interface MessageSendCallback {
    fun onSendCompleted()

    fun onSendFailed(err: SendError?)

    fun onSendEnabledChanged(sendEnabled: Boolean)
}
