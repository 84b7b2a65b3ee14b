package com.galvidex.textfree.call.util.navigation

import android.content.Context
import android.content.Intent
import javax.inject.Inject

/**
 * The intent that opens the call screen (activities.CallScreen) on a call.
 */
class CallScreenIntentProvider @Inject constructor(private val context: Context) {
    fun createIntent(callId: String, phoneNumber: String): Intent =
        Intent().setClassName(context, "com.galvidex.textfree.call.activities.CallScreen")
            .putExtra("call_id", callId)
            .putExtra("phone_number", phoneNumber)
}
