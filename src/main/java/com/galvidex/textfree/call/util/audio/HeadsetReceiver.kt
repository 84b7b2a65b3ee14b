/*
 * Turns headset plug broadcasts into a state flow. The flow starts as unplugged and changes only
 * when a plug broadcast arrives.
 */
package com.galvidex.textfree.call.util.audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Receives the wired headset's plug and unplug broadcasts (ACTION_HEADSET_PLUG, extra "state" 1
 * when plugged).
 */
class HeadsetReceiver @Inject constructor() : BroadcastReceiver() {

    private val pluggedState = MutableStateFlow(false)
    val plugged: StateFlow<Boolean> = pluggedState

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_HEADSET_PLUG) {
            // A state other than 1, or a missing extra (read as 0), counts as unplugged.
            // Broadcasts with other actions leave the value unchanged.
            pluggedState.value = intent.getIntExtra("state", 0) == 1
        }
    }
}
