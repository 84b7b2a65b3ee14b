package com.galvidex.textfree.call.conversation.data.repository

/** Told which conversation's items were loaded, by its address. */
interface CommunicationsController {
    fun queryThread(addressE164: String)
}
