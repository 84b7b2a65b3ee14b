/*
 * Runs one AppLovin MAX banner or rect load through the destroyable implementor lifecycle.
 * createRequest stores the placement id and, on the main thread, starts SDK initialization if it
 * has not happened. startRequest then builds the custom view, applies any floor price, loads and
 * reports the request. The class is its own view and revenue listener, so SDK callbacks come back
 * here: a load sets the loaded flag and creative id, a revenue callback records revenue and marks
 * the ad shown, and a failure finishes the request and destroys the view.
 */
package app.adapters

import ad.sdk.DestroyableSdkImplementor
import adtypes.AdFormat
import adtypes.AdNetwork
import adutils.AdEventReporter
import adutils.AdEvents
import adutils.MainThreadDispatcher
import android.view.View
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.galvidex.adlib.fetcher.implementors.common.helper.AppLovinCustomAdView
import com.galvidex.adlib.managers.AdManager
import com.galvidex.adlib.store.AdSettings
import com.galvidex.adlib.store.AdStore
import connector.AdConfig
import tracking.AdRequestConfig

class AppLovinBannerAd : DestroyableSdkImplementor(), MaxAdViewAdListener, MaxAdRevenueListener {

    /**
     * Set in createRequest and read in startRequest; if it is null, startRequest fails without
     * creating a view.
     */
    private var placementId: String? = null

    /**
     * Holds the view only after a load has been started; destroy clears it, after which getView
     * returns null and extraLogInfo returns an empty string.
     */
    private var adView: AppLovinCustomAdView? = null

    /**
     * Becomes true only in onAdLoaded and is never reset here.
     */
    private var loaded = false

    override fun startRequest() {
        val adUnitId = placementId
        // Any format other than BANNER is passed to the view factory as non-banner.
        val isBanner = adRequest.adFormat() == AdFormat.BANNER

        // The SDK has to be initialized before a request; createRequest starts that
        // initialization, so a request made too early fails here.
        if (!AdManager.sdkManager().isInitialized(AdNetwork.AppLovinSDK)) {
            handleTechnicalFailure("SDK not initialized.Not requesting ad.")
            return
        }

        // The view is null when there is no placement id or when the factory returns none; both
        // cases end in the failure below.
        val adView = adUnitId?.let {
            AppLovinCustomAdView.factory.create(
                adUnitId = adUnitId,
                isBanner = isBanner
            )
        }

        if (adView == null) {
            handleTechnicalFailure("Unable to acquire lock - another ad request is in progress")
            return
        }

        logDebug("RequestAd")

        // These parameters go only into the request report, not to the view; the floor price and
        // verbose flag may be added to the map later.
        val hashMap = mutableMapOf<String, String?>(
            "placementId" to adUnitId,
            "mediationProvider" to "max",
            "isMuted" to "true",
            "isLocationCollectionEnabled" to "true",
            "isAgeRestrictedUser" to "false",
            "doNotSell" to "false",
            "adFormat" to adView.getAdFormat().label.toString(),
            "stopAutoRefresh" to "true"
        )

        // A floor is applied only when it is positive. For example, a floor of 1.5 is sent to the
        // view as "1.5" and also recorded in the report map; a floor of 0 sends neither.
        if (adRequest.floorPrice() > 0) {
            val floorPrice = adRequest.floorPrice().toString()
            adView.setExtraParameter("jC7Fp", floorPrice)
            hashMap["floorPrice"] = floorPrice
            logDebug("Setting floorPrice of: $floorPrice")
        }

        // The listeners must be set before loadAd, so load and revenue callbacks reach this
        // instance.
        adView.setListeners(this, this)
        adView.loadAd()
        this.adView = adView

        // The verbose flag only changes the reported map; the load has already started.
        if (AdStore.getInstance().isVerboseLogging) {
            hashMap["verboseLogging"] = "true"
        }

        AdEventReporter.reportRequest(
            adRequest, hashMap,
            AdNetwork.AppLovinSDK
        )
        markAdLoaded()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        logDebug("onVisibilityChanged isVisible=$visible")
    }

    /**
     * Clearing the listeners before dropping the reference detaches this instance from the view.
     */
    override fun destroy() {
        logDebug("destroy")

        adView?.clearListeners()
        adView = null
    }

    override fun getView(): View? {
        return adView
    }

    override fun isLoaded(): Boolean {
        return loaded
    }

    /**
     * AppLovin APIs
     */

    override fun onAdClicked(ad: MaxAd) {
        logDebug(AdEventReporter.successMessage())
        AdEvents.trackEvent(adRequest, null)
    }

    override fun onAdCollapsed(ad: MaxAd) {
        logDebug(AdEventReporter.successMessage())
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        logDebug(AdEventReporter.failureMessage("error: $error"))
    }

    override fun onAdDisplayed(ad: MaxAd) {}

    override fun onAdExpanded(ad: MaxAd) {
        logDebug(AdEventReporter.successMessage())
    }

    override fun onAdHidden(ad: MaxAd) {}

    override fun onAdLoadFailed(message: String, error: MaxError) {
        logDebug(AdEventReporter.failureMessage("error: $error"))
        // The second argument is true only for error code 204; the view is then destroyed, so a
        // failed instance holds no view.
        finishRequest(
            "Ad failed to load with errorCode: ${error.code} and message: ${error.message}",
            error.code == 204
        )
        destroy()
    }

    override fun onAdLoaded(ad: MaxAd) {
        logDebug(AdEventReporter.successMessage())
        loaded = true
        // The creative id comes from the loaded MaxAd and is stored on the shared request before
        // success is signalled.
        adRequest.setCreativeId(ad.creativeId)
        onLoadSuccess()
    }

    override fun onAdRevenuePaid(ad: MaxAd) {
        logDebug(AdEventReporter.successMessage())
        // Revenue arrives as a double and is narrowed to a float before it is stored.
        adRequest.setRevenue(ad.revenue.toFloat())
        adRequest.setRevenuePrecision(ad.revenuePrecision)
        logDebug("onAdRevenuePaid(): revenue=${adRequest.revenue()}, revenuePrecision=${adRequest.revenuePrecision()}")
        // Here the shown state is driven by the revenue callback, not by a display callback.
        markAdShown()
    }


    override fun createRequest(
        applicationConnector: AdConfig?,
        adSettings: AdSettings?,
        multiPartTrackId: AdRequestConfig?
    ) {
        logDebug("CreateAd")
        // A null config leaves the placement id null, which makes startRequest fail.
        placementId = multiPartTrackId?.placementId

        // The check runs later on the main thread, so it does not block this call; it starts
        // initialization only when the SDK reports it is not yet ready.
        MainThreadDispatcher.postSafe {
            if(!AdManager.sdkManager().isInitialized(AdNetwork.AppLovinSDK)) {
                handleTechnicalFailure("SDK not initialized. Starting initialization on demand.")
                AdManager.sdkManager().initialize(AdNetwork.AppLovinSDK)
            }
        }
    }


    /**
     * Yields a prefix such as "[AppLovinAdViewHash=12345] " while a view exists, and an empty
     * string otherwise.
     */
    override fun extraLogInfo(): String =
        adView?.hashCode()?.let { "[AppLovinAdViewHash=$it] " } ?: ""
}
