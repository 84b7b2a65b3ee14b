/*
 * Reads the version code and name from the application singleton afresh on each call; nothing is
 * kept here.
 */
package com.galvidex.textfree.call.util.helpers

import com.galvidex.common.app.PingerApplication
import javax.inject.Inject

/**
 * The running app's version.
 */
class VersionProvider @Inject constructor() {

    fun getVersionCode(): Int = PingerApplication.getInstance().versionCode

    fun getVersion(): String = PingerApplication.getInstance().versionName
}
