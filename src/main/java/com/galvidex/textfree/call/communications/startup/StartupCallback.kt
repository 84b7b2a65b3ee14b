package com.galvidex.textfree.call.communications.startup

import com.galvidex.textfree.call.communications.BsmCommunicationsCallback

/**
 * Continues the sync when the startup flow has ended.
 */
interface StartupCallback {
    fun startSync(refresh: Boolean, callback: BsmCommunicationsCallback? = null)

    /** The startup pages are stored: the sync goes on from the point they reached. */
    fun onSyncComplete(shouldCheckReceivedMessages: Boolean) = startSync(shouldCheckReceivedMessages)
}
