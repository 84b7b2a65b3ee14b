/*
 * Variant of the temp-login-token handler that first records a technical analytics event for the
 * upsell screen button click. It then runs the inherited fetch, save and launch flow unchanged.
 * Its constructor only forwards its dependencies to BaseTempLoginTokenHandler.
 */
package com.galvidex.common.app.usersession

import com.galvidex.base.util.Analytics2
import com.galvidex.common.app.usersession.usecase.GetTempLoginToken
import com.galvidex.common.store.preferences.AutoLoginSessionPreferences
import com.galvidex.common.util.PingerAppLauncher
import javax.inject.Inject
import upsell.UpsellParams

class TFTempLoginTokenHandler @Inject constructor(
    private val analytics: Analytics2,
    getTempLoginToken: GetTempLoginToken,
    sessionPreferences: AutoLoginSessionPreferences,
    appToUpgradeInfoProvider: AppToUpgradeInfoProvider,
    pingerAppLauncher: PingerAppLauncher,
) : BaseTempLoginTokenHandler(
    pingerAppLauncher = pingerAppLauncher,
    getTempLoginToken = getTempLoginToken,
    sessionPreferences = sessionPreferences,
    appToUpgradeInfoProvider = appToUpgradeInfoProvider,
) {

    override fun requestAndProcessTempLoginToken(app: String?, referrer: String?) {
        // The event is logged before super runs, so it is sent even when shouldUpgrade later
        // returns false.
        analytics.logEvent(
            provider = Analytics2.AnalyticsSource.TECHNICAL,
            eventName = "Upsell_UpsellScreen_ButtonClicked",
            params = arrayOf(UpsellParams.build()),
            frequency = Analytics2.Frequency.ONCE
        )

        super.requestAndProcessTempLoginToken(app, referrer)
    }
}
