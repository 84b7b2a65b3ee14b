/*
 * Checks VoiceBalanceRepository.updateVoiceBalance against the settings it writes. The stored
 * seconds follow each update. A low_minutes_balance_warning flag is set when the balance drops
 * from 1200 to 300 and cleared when it rises to 900. An account marked for domestic free calling
 * keeps 1200 when 300 arrives.
 */
package com.galvidex.textfree.call.app

import android.app.Application
import android.content.Context
import com.galvidex.common.app.PingerApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import toothpick.Toothpick
import voicebalance.VoiceBalance
import voicebalance.VoiceBalanceRepository

@RunWith(RobolectricTestRunner::class)
class VoiceBalanceTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val settings = app.getSharedPreferences(PingerApplication.SETTINGS_NAME, Context.MODE_PRIVATE)
    private val repository = Toothpick.openScope(app).getInstance(VoiceBalanceRepository::class.java)

    @Test
    fun droppingBelowTheLowMinutesLimitSetsTheWarningAndRisingAboveItClearsIt() {
        // Going from 1200 to 300 seconds crosses the low-minutes limit, which this test places
        // above 300 and below 900.
        repository.updateVoiceBalance(VoiceBalance(1200))
        repository.updateVoiceBalance(VoiceBalance(300))
        assertEquals(300, repository.getVoiceBalance().seconds)
        assertTrue(settings.getBoolean("low_minutes_balance_warning", false))

        repository.updateVoiceBalance(VoiceBalance(900))
        assertEquals(900, repository.getVoiceBalance().seconds)
        // The default is true here, so a missing key would fail: the flag must be written as
        // false, not merely absent.
        assertFalse(settings.getBoolean("low_minutes_balance_warning", true))
    }

    @Test
    fun aFreeCallingAccountKeepsItsBalance() {
        repository.updateVoiceBalance(VoiceBalance(1200))
        // commit writes synchronously, so the next update already sees the free-calling flag and
        // leaves the balance alone.
        settings.edit().putBoolean("class_of_service_domesticFreeCalling", true).commit()
        repository.updateVoiceBalance(VoiceBalance(300))
        assertEquals(1200, repository.getVoiceBalance().seconds)
    }
}
