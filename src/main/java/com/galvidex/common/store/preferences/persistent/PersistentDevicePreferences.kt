package com.galvidex.common.store.preferences.persistent

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The ids this installation identifies its device by; the made ones are kept across log-outs.
 */
@Singleton
class PersistentDevicePreferences @Inject constructor(private val context: Context) {

    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    /** Made on first use and kept from then on. */
    fun getUdid(): String = getOrMake(KEY_UDID)

    /** Made on first use and kept from then on. */
    fun getInstallId(): String = getOrMake(KEY_INSTALL_ID)

    /** Saved once the advertising id is known; null before. */
    fun getAdvertisingId(): String? = prefs.getString(KEY_ADVERTISING_ID, null)

    @SuppressLint("HardwareIds")
    fun getAndroidId(): String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /** Saved when the device serial could be read; null otherwise. */
    fun getDeviceSerial(): String? = prefs.getString(KEY_DEVICE_SERIAL, null)

    private fun getOrMake(key: String): String = prefs.getString(key, null)
        ?: UUID.randomUUID().toString().also { prefs.edit().putString(key, it).apply() }

    companion object {
        private const val PREFERENCES_NAME = "com.galvidex.device.prefs"
        private const val KEY_UDID = "udid"
        private const val KEY_INSTALL_ID = "install_id"
        private const val KEY_ADVERTISING_ID = "advertising_id"
        private const val KEY_DEVICE_SERIAL = "device_serial"
    }
}
