package com.galvidex.textfree.call.push

import android.os.Bundle

/**
 * Handles data payload of push notifications
 */
interface PushDataHandler {
    /**
     * This is a suspend function, so it can only be called from a coroutine or another suspend
     * function.
     */
    suspend fun handleExtras(extras: Bundle)
}
