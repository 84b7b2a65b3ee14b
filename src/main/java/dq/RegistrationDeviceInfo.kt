package dq

import android.os.Build

/**
 * The credentials of the account being registered and the device it is registered from.
 */
class RegistrationDeviceInfo(val password: String, val email: String?) {
    fun getManufacturer(): String = Build.MANUFACTURER

    fun getModel(): String = Build.MODEL

    fun getOsVersion(): String = Build.VERSION.RELEASE
}
