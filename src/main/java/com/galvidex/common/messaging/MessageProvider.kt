package com.galvidex.common.messaging

import android.os.Message
import javax.inject.Inject

/**
 * Gives messages for the request service.
 */
class MessageProvider @Inject constructor() {
    fun obtainMessage(): Message = Message.obtain()
}
