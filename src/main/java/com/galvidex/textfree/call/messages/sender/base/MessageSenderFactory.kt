package com.galvidex.textfree.call.messages.sender.base

/** Makes the sender of a message of each [MessageSenderType]. */
interface MessageSenderFactory {
    enum class MessageSenderType { NORMAL, GROUP, INVITE }

    fun create(senderType: MessageSenderType): MessageSender
}
