// Stand-in: the voice engine's call manager. The voice engine is not here: no call is ever active; the minutes left are the
// voice balance the app saved.
package com.galvidex.textfree.call.voice.managers

import com.galvidex.common.store.preferences.UserPreferences
import com.galvidex.voice.PTAPICallBase
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class VoiceManager @Inject constructor(private val userPreferences: UserPreferences) {
    fun isInCall(): Boolean = false

    /** The whole minutes of the account's voice balance, as the app last saved it. */
    fun getRemainingMinutes(): Int = userPreferences.getVoiceBalanceSeconds() / 60

    /** Ends the active call: there is none. */
    fun endCall() {}

    fun getActiveCall(): PTAPICallBase? = null

    fun getMinutesLeft(): Int = getRemainingMinutes()
}
