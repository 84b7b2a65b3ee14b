package com.galvidex.textfree.call.messages.sender.base

/**
 * The app's one message sender and the factory of its senders, as the app scope hands them on. No class of the first
 * commit calls them yet.
 */
open class MessageSenderBase {

    class MessageSenderBaseFactory

    companion object {
        private val instance = MessageSenderBase()
        private val factory = MessageSenderBaseFactory()

        @JvmStatic
        fun getInstance(): MessageSenderBase = instance

        @JvmStatic
        fun getFactory(): MessageSenderBaseFactory = factory
    }
}
