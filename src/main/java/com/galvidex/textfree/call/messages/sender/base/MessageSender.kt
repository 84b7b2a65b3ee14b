package com.galvidex.textfree.call.messages.sender.base

/** Sends one message: its content and recipient are set, then [sendPending] stores and sends it. */
interface MessageSender {
    fun setContent(text: String?, mediaPaths: List<String>?, threadId: Long, timestamp: Long)

    fun setRecipient(recipient: String)

    fun setCallback(callback: MessageSendCallback?)

    /** Stores the message as an outgoing item of its conversation and sends it. */
    fun sendPending(enableDraft: Boolean)
}
