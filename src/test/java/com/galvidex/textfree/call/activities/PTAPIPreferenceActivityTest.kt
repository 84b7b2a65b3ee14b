/*
 * Checks that writing an "environment" preference, a comma-separated list of server hosts, fills
 * the voice-server fields of PTAPIPreferenceActivity in order. The five entries go to UDP, TCP,
 * the two PVN and the settings server. A list that is too short is refused with a toast.
 */
package com.galvidex.textfree.call.activities

import android.preference.EditTextPreference
import android.preference.PreferenceManager
import com.galvidex.textfree.call.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class PTAPIPreferenceActivityTest {

    @After
    fun tearDown() = Toothpick.reset()

    @Suppress("DEPRECATION")
    @Test
    fun choosingAnEnvironmentFillsTheVoiceServersAndAShortOneIsRefused() {
        val activity = Robolectric.buildActivity(PTAPIPreferenceActivity::class.java).setup().get()
        val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
        // Reads the current text of the EditTextPreference whose key is the given string resource.
        val field = { key: Int -> (activity.findPreference(activity.getString(key)) as EditTextPreference).text }

        // commit writes synchronously, so the activity has reacted before the fields are read;
        // five hosts map one-to-one onto the five keys below.
        preferences.edit().putString("environment", "udp.test,tcp.test,pvn1.test,pvn2.test,settings.test").commit()

        assertEquals(
            listOf("udp.test", "tcp.test", "pvn1.test", "pvn2.test", "settings.test"),
            listOf(R.string.preference_key_udp_domain, R.string.preference_key_tcp_domain, R.string.preference_key_default_pvn1,
                R.string.preference_key_default_pvn2, R.string.preference_key_settings_server).map(field)
        )

        // Only two hosts where five are expected, so the entry is refused and the toast below is
        // shown.
        preferences.edit().putString("environment", "udp.other,tcp.other").commit()

        assertEquals("Invalid address in selected environment", ShadowToast.getTextOfLatestToast())
    }
}
