/*
 * When AppToUpgradeInfoProvider says the given app should be upgraded, this fetches a temporary
 * login token for the provider's target app id. It saves the token and that id to auto-login
 * preferences, then launches the app with clearTop and an upsell extra. Everything runs inside
 * runBlocking, so the calling thread is blocked throughout.
 */
package com.galvidex.common.app.usersession

import com.galvidex.common.app.usersession.usecase.GetTempLoginToken
import com.galvidex.common.store.preferences.AutoLoginSessionPreferences
import com.galvidex.common.util.PingerAppLauncher
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import logging.DebugLog

open class BaseTempLoginTokenHandler @Inject constructor(
    private val pingerAppLauncher: PingerAppLauncher,
    private val getTempLoginToken: GetTempLoginToken,
    private val sessionPreferences: AutoLoginSessionPreferences,
    private val appToUpgradeInfoProvider: AppToUpgradeInfoProvider,
) : TempLoginTokenHandler {

    override fun requestAndProcessTempLoginToken(app: String?, referrer: String?) {
        runBlocking {
            // App id used when no app is given
            val appToOpen = app ?: "110"
            // If no upgrade is needed, no token is fetched, nothing is saved and nothing is
            // launched.
            if (!appToUpgradeInfoProvider.shouldUpgrade(appToOpen)) return@runBlocking

            val tempToken = getTempLoginToken.fetchToken(appToUpgradeInfoProvider.getTargetAppId(appToOpen))
            // An empty token is skipped, but the target id is still saved and the app is still
            // launched.
            if (tempToken.isNotEmpty()) {
                sessionPreferences.saveTempLoginToken(tempToken)
            }

            sessionPreferences.saveTargetAppId(appToUpgradeInfoProvider.getTargetAppId(appToOpen))
            launchApp(appToOpen, referrer)
        }
    }

    fun launchApp(appToOpen: String, referrer: String?) {
        val app = PingerAppLauncher.App.fromId(appToOpen)

        if (app == null) {
            DebugLog.error("Did not recognize app id $appToOpen")
            return
        }

        val result = pingerAppLauncher.launch(
            app = app,
            appToUpgrade = appToUpgradeInfoProvider.getAppToUpgrade(appToOpen),
            clearTop = true,
            referrer = referrer
        ) {
            it.putExtra("started_for_upsell", true)
        }

        // Launch failures arrive as a Result and are only logged, never rethrown.
        result.exceptionOrNull()?.let {
            DebugLog.error(it.message.orEmpty())
        }
    }
}
