package com.galvidex.textfree.call.communications

/**
 * Fetches the brand messages sent to the user and stores them.
 */
interface BsmModel {
    fun loadBsmCommunications(resultCallback: BsmCommunicationsCallback?)
}
