/*
 * Stores the measured keyboard height as an Int in the SettingsName preferences.
 */
package com.galvidex.common.store.preferences

import com.galvidex.common.store.SettingsName
import com.galvidex.common.store.SharedPreferencesWrapper
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.app.TFApplication

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DevicePreferences @Inject constructor(
    @SettingsName private val preferences: SharedPreferencesWrapper
) {

    /**
     * When nothing is saved, falls back to the default_keyboard_height dimension. getDimension
     * returns that value in pixels as a float, and toInt truncates it. This path needs the
     * TFApplication instance to exist.
     */
    fun getKeyboardHeight() = preferences.getInt(
        KEY_KEYBOARD_HEIGHT,
        TFApplication.getInstance().resources.getDimension(R.dimen.default_keyboard_height).toInt()
    )

    fun setKeyboardHeight(keyboardHeight: Int) {
        preferences.putInt(KEY_KEYBOARD_HEIGHT, keyboardHeight)
    }

    companion object {
        private const val KEY_KEYBOARD_HEIGHT = "keyboard_height"
    }
}
