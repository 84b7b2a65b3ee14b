package com.galvidex.utilities.preferences

import java.util.Locale
import javax.inject.Inject

/**
 * The device's own settings that numbers are read against.
 */
class DefaultDevicePreferences @Inject constructor() {

    /**
     * The two-letter region of the device's locale; blank when the locale names none.
     */
    fun getRegionCode(): String = Locale.getDefault().country
}
