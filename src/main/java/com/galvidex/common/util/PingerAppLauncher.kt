package com.galvidex.common.util

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Intent
import javax.inject.Inject

/**
 * Opens another app of the maker by its launcher intent, as Android resolves it; the launch fails (an
 * [ActivityNotFoundException] in the Result) when that app is not installed.
 */
class PingerAppLauncher @Inject constructor(private val application: Application) {

    enum class App(val id: String, val packageName: String) {
        TEXTFREE("110", "com.galvidex.textfree");

        companion object {
            fun fromId(id: String): App? = values().firstOrNull { it.id == id }
        }
    }

    /**
     * [appToUpgrade] (the package of the app the user moves from) and [referrer] go along as extras;
     * [configure] adds the caller's own.
     */
    fun launch(
        app: App,
        appToUpgrade: String,
        clearTop: Boolean,
        referrer: String?,
        configure: (Intent) -> Unit,
    ): Result<Unit> = runCatching {
        val intent = application.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: throw ActivityNotFoundException("${app.packageName} is not installed")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (clearTop) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra(EXTRA_APP_TO_UPGRADE, appToUpgrade)
        referrer?.let { intent.putExtra(EXTRA_REFERRER, it) }
        configure(intent)
        application.startActivity(intent)
    }

    companion object {
        const val EXTRA_APP_TO_UPGRADE = "app_to_upgrade"
        const val EXTRA_REFERRER = "referrer"
    }
}
