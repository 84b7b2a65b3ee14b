package com.galvidex.base.util

import android.os.Build
import javax.inject.Inject

class SdkChecker @Inject constructor() {

    /**
     * Each check reads SDK_INT at call time and is true on the named release and every later one.
     */
    fun isOreoOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    fun isPieOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    fun isAndroid10OrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    fun isAndroid11OrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    fun isAndroid13OrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /** From Android 10 the platform itself guards the app's access to its media files, so no storage permission is asked first. */
    fun isPermissionCheckRequired(): Boolean = !isAndroid10OrLater()

    /** READ_PHONE_STATE is asked for at run time from Android 6 on. */
    fun isPhoneStatePermissionRequired(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}
