package com.galvidex.textfree.call.util.providers

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import javax.inject.Inject

/**
 * PendingIntents that start an activity (always immutable, as Android 12 and later require).
 */
class PendingIntentProvider @Inject constructor() {
    fun create(context: Context, requestCode: Int, intent: Intent, flags: Int): PendingIntent =
        PendingIntent.getActivity(context, requestCode, intent, flags or PendingIntent.FLAG_IMMUTABLE)
}
