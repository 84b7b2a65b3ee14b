/*
 * Shows the call settings preferences, stored in a named shared preferences file, and keeps the
 * two call quality switches from both being on. Each switch gets a change listener that turns the
 * other off whenever it is turned on.
 */
package com.galvidex.textfree.call.support.call

import android.os.Bundle
import androidx.annotation.Keep
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import res.R

@Keep
class CallSettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Set before inflating the XML, so that the preferences read and write this file rather
        // than the default one.
        preferenceManager.sharedPreferencesName = "com.galvidex.textfree.settings.persistent"
        setPreferencesFromResource(R.xml.call_settings_preferences, rootKey)

        val alwaysShowCallQualityPref = findPreference<SwitchPreferenceCompat>("always_show_call_quality")
        val neverShowCallQualityPref = findPreference<SwitchPreferenceCompat>("never_show_call_quality")

        alwaysShowCallQualityPref?.keepOtherSwitchOffWhenOn(neverShowCallQualityPref)
        neverShowCallQualityPref?.keepOtherSwitchOffWhenOn(alwaysShowCallQualityPref)
    }

    /**
     * Makes the calling preference turn the other preference off when turned on.
     *
     * @param otherPreference The preference to make switch-off.
     */
    private fun SwitchPreferenceCompat.keepOtherSwitchOffWhenOn(otherPreference: SwitchPreferenceCompat?) {
        // If the other switch was not found, no listener is installed, and this switch behaves
        // normally.
        otherPreference?.let { pref ->
            setOnPreferenceChangeListener { _, newValue ->
                if (newValue as Boolean && pref.isChecked) {
                    pref.isChecked = false
                }

                // Returning true accepts the new value so it is saved; the other switch is only
                // changed, never the one being toggled.
                true
            }
        }
    }
}
