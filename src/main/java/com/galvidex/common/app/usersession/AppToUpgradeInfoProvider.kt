package com.galvidex.common.app.usersession

import android.app.Application
import com.galvidex.common.util.PingerAppLauncher
import javax.inject.Inject

/**
 * Which app a temporary login token moves the user to: any app of the maker other than this one; the token is
 * asked for under that app's id, and this app is the one the user moves from.
 */
class AppToUpgradeInfoProvider @Inject constructor(private val application: Application) {

    fun shouldUpgrade(appId: String): Boolean =
        PingerAppLauncher.App.fromId(appId)?.packageName != application.packageName

    fun getTargetAppId(appId: String): String = appId

    fun getAppToUpgrade(appId: String): String = application.packageName
}
