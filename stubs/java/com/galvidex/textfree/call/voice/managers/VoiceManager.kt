// Stand-in: the voice engine's call manager. The voice engine is not here: no call is ever active; the minutes
// left are the app's voice balance.
package com.galvidex.textfree.call.voice.managers

import com.galvidex.voice.PTAPICallBase
import javax.inject.Inject
import voicebalance.VoiceBalanceRepository
import javax.inject.Singleton

@Singleton
class VoiceManager @Inject constructor(private val voiceBalanceRepository: VoiceBalanceRepository) {
    fun isInCall(): Boolean = false

    /** Ends the active call: there is none. */
    fun endCall() {}

    fun getActiveCall(): PTAPICallBase? = null

    fun getMinutesLeft(): Int = voiceBalanceRepository.getVoiceBalance().seconds / 60
}
