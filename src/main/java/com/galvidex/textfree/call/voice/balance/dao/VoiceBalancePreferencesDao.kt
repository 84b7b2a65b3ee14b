/*
 * Backs VoiceBalanceApi with UserPreferences. Both balance properties read from preferences on
 * every access, and each setter writes its argument straight through without validation or
 * caching, so values are stored as given, including zero or negative.
 */
package com.galvidex.textfree.call.voice.balance.dao

import com.galvidex.common.store.preferences.UserPreferences
import voicebalancedao.VoiceBalanceApi
import toothpick.InjectConstructor

@InjectConstructor
class VoiceBalancePreferencesDao(private val userPreferences: UserPreferences) : VoiceBalanceApi {
    override val voiceBalanceSeconds: Int
        get() = userPreferences.getVoiceBalanceSeconds()
    override val pendingSeconds: Int
        get() = userPreferences.getPendingSeconds()

    override fun setPendingSeconds(pendingSeconds: Int) {
        userPreferences.setPendingSeconds(pendingSeconds)
    }

    override fun setVoiceBalanceSeconds(voiceBalanceSeconds: Int) {
        userPreferences.setVoiceBalanceSeconds(voiceBalanceSeconds)
    }

    override fun setLowMinutesAlertShown(lowMinutesAlertShown: Boolean) {
        userPreferences.setLowMinutesAlertShown(lowMinutesAlertShown)
    }

    /**
     * The interface's low-minutes warning flag is stored as the preferences' low-minutes balance
     * warning entry.
     */
    override fun setLowMinutesWarning(lowMinutesBalanceWarning: Boolean) {
        userPreferences.setLowMinutesBalanceWarning(lowMinutesBalanceWarning)
    }
}
