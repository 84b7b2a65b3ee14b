// Stand-in: the voice engine's call manager. The voice engine is not here: no call is ever active.
package com.galvidex.textfree.call.voice.managers

import com.galvidex.voice.PTAPICallBase
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class VoiceManager @Inject constructor() {
    fun isInCall(): Boolean = false

    /** Ends the active call: there is none. */
    fun endCall() {}

    fun getActiveCall(): PTAPICallBase? = null
}
