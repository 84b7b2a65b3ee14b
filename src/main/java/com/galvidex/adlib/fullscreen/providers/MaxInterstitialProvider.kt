/*
 * Loads and shows AppLovin MAX interstitials, with canRequestAd expected before requestAd.
 * canRequestAd declines while the SDK is uninitialized and starts its init on the main thread.
 * Otherwise it obtains a per-placement AppLovinInterstitialAd that acts as the request lock.
 * requestAd attaches load, display and revenue listeners, starts loading and reports the request
 * parameters. A successful load hands a MaxInterstitialShowable to notifyLoaded. Hiding, display
 * or load failure, release, destroy and a failed close each clear the listener and drop the
 * instance.
 */
package com.galvidex.adlib.fullscreen.providers

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.galvidex.adlib.managers.AdManager
import com.galvidex.adlib.store.AdStore
import display.Showable
import ads.interstitial.AppLovinInterstitialAd
import model.AdInfo
import providerbase.InterstitialProviderBase
import tracking.AdRequestConfig
import types.AdNetwork
import types.AdNetworkType
import util.AdEventReporter
import util.MainThreadDispatcher
import viewtracking.TrackPosition
import viewtracking.ViewEventTracker

class MaxInterstitialProvider : InterstitialProviderBase() {

    /**
     * Null until canRequestAd obtains an instance, and null again after releaseInterstitial. It is
     * the lock this provider holds for the ad's life, and getLogPrefix uses its hash.
     */
    private var interstitialAd: AppLovinInterstitialAd? = null

    override fun canRequestAd(adInfo: AdInfo, currentActivity: Activity?, multiPartTrackId: AdRequestConfig): Boolean {
        val sdkManager = AdManager.getSdkManager()
        // When the SDK is not ready, the request is refused with an error message on adInfo, and
        // init is posted to the main thread so a later attempt can proceed.
        if (!sdkManager.isInitialized(AdNetwork.AppLovinSDK)) {
            log("SDK Not Initialized.")
            adInfo.setErrorMessage("SDK Not Initialized.")
            MainThreadDispatcher.runOnMain { AdManager.getSdkManager().initSdk(AdNetwork.AppLovinSDK) }
            return false
        }

        // The interstitial instance (the request lock) is acquired on the main thread
        MainThreadDispatcher.runOnMain {
            // The placement id is asserted non-null here. The last argument is true only when
            // getAdNetworkType returns AdNetworkType.AppLovinSdkStatic, compared by identity.
            interstitialAd = AppLovinInterstitialAd.getInstance(
                multiPartTrackId.getPlacementId()!!,
                currentActivity, getAdNetworkType() === AdNetworkType.AppLovinSdkStatic
            )
        }

        // A null instance declines the request and records the lock error message on adInfo.
        var canRequestAd = interstitialAd != null

        if (!canRequestAd) {
            adInfo.setErrorMessage("Unable to acquire lock - another ad request is in progress.")
        }

        log("canRequestAd returns $canRequestAd")
        return canRequestAd
    }

    override fun requestAd(activity: Activity?, multiPartTrackId: AdRequestConfig, adInfo: AdInfo) {
        log("RequestAd")
        val placementId = multiPartTrackId.getPlacementId()
        // The local copy gives the listener and the showable a fixed non-null reference even after
        // releaseInterstitial clears the field.
        val interstitialAd = this.interstitialAd
        if (interstitialAd == null) {
            logError("InterstitialAd is null in requestAd")
            return
        }

        // These string parameters are sent with the request by AdEventReporter.sendRequest at the
        // end of this method.
        val map: MutableMap<String, String> = mutableMapOf(
            "placementId" to placementId,
            "mediationProvider" to "max",
            "isMuted" to "true",
            "isLocationCollectionEnabled" to "true",
            "isAgeRestrictedUser" to "false",
            "doNotSell" to "false"
        )

        // A floor is set only when it is positive. For example, 0.5 becomes "0.5" and is passed
        // both as an extra parameter on the ad and as floorPrice in the report.
        if (adInfo.getFloorPrice() > 0) {
            val floorPrice = adInfo.getFloorPrice().toString()
            interstitialAd.setExtraParameter("jC7Fp", floorPrice)
            map["floorPrice"] = floorPrice
            log("Setting floorPrice of: $floorPrice")
        }


        interstitialAd.setAdListener(object : MaxAdListener {
            override fun onAdClicked(ad: MaxAd) {
                log(AdEventReporter.successMessage())
                this@MaxInterstitialProvider.onAdClicked()
            }

            // A display failure reports the error, signals dismissal and then releases the
            // instance.
            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                log(AdEventReporter.errorMessage("error: $error"))
                reportFailure("onAdDisplayFailed error=$error")
                notifyDismissed()
                releaseInterstitial()
            }

            override fun onAdDisplayed(ad: MaxAd) {
                log(AdEventReporter.successMessage())
                ViewEventTracker.track(TrackPosition.RIGHT, adInfo.getDisplayTime())
                isDisplayed()
            }

            override fun onAdHidden(ad: MaxAd) {
                log(AdEventReporter.successMessage())
                notifyDismissed()
                releaseInterstitial()
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                log(AdEventReporter.errorMessage("adUnitId: $adUnitId, error: $error"))
                // The first argument is true only when the error code is 204. The instance is
                // released afterwards, so the field is null again.
                notifyLoadFailure(
                    error.code == 204,
                    "AdFailed to load with errorCode: ${error.code} and message: ${error.message}"
                )
                releaseInterstitial()
            }

            // The instance is kept on load. It stays held until it is hidden, its display fails, a
            // close fails, or destroy or release runs.
            override fun onAdLoaded(ad: MaxAd) {
                log(AdEventReporter.successMessage())
                adInfo.setCreativeId(ad.creativeId)
                log("Ad with creativeId=${adInfo.getCreativeId()} was loaded")
                notifyLoaded(newShowable(adInfo, interstitialAd))
            }
        })
        // Revenue is stored as a Float together with its precision on adInfo before reportRevenue
        // is called.
        interstitialAd.setRevenueListener { ad ->
            adInfo.setRevenue(ad.revenue.toFloat())
            adInfo.setRevenuePrecision(ad.revenuePrecision)
            log("onAdRevenuePaid(): revenue=${adInfo.getRevenue()}, revenuePrecision=${adInfo.getRevenuePrecision()}")
            reportRevenue()
        }


        // Loading starts before the report is sent, and the verbose flag is added to the map after
        // loadAd.
        interstitialAd.loadAd()

        if (AdStore.getInstance().isVerboseLogging()) {
            map["verboseLogging"] = "true"
        }
        AdEventReporter.sendRequest(adInfo, map, AdNetwork.AppLovinSDK)
    }

    override fun requiresLock(): Boolean {
        return true
    }

    /**
     * Base cleanup runs first, then the listener is cleared and the instance dropped.
     */
    override fun release() {
        super.release()
        releaseInterstitial()
    }

    private fun newShowable(adInfo: AdInfo, ad: MaxInterstitialAd): MaxInterstitialShowable {
        return MaxInterstitialShowable(adInfo, ad, this)
    }

    /**
     * Detaches the listener, then drops the reference. A repeated call does nothing, because both
     * steps go through a null-checked field.
     */
    private fun releaseInterstitial() {
        interstitialAd?.clearAdListener()
        interstitialAd = null
    }

    /**
     * Open so a subclass can supply the network type that selects the static variant in
     * canRequestAd.
     */
    protected open fun getAdNetworkType(): AdNetworkType = adInfo.adNetwork

    /**
     * Prefixes log lines with the instance hash, e.g. "[AppLovinInterstitialAdHash=123] ", or with
     * nothing when no instance is held.
     */
    override fun getLogPrefix(): String {
        val hash = interstitialAd?.hashCode()
        return if (hash == null) "" else "[AppLovinInterstitialAdHash=$hash] "
    }

    /**
     * Handed to notifyLoaded. Readiness comes from the MAX ad, while close and destroy go back to
     * the provider to free the instance.
     */
    private class MaxInterstitialShowable(
        private val adInfo: AdInfo,
        private val ad: MaxInterstitialAd,
        private val provider: MaxInterstitialProvider
    ) :
        Showable() {

        override fun getAdInfo(): AdInfo = adInfo

        override fun isNotReady(): Boolean = !ad.isReady

        /**
         * Only a failed close releases here. After a successful close the instance stays until
         * another path, such as onAdHidden, releases it.
         */
        override fun close(): Boolean {
            val closeSuccessful = super.close()

            if (!closeSuccessful) {
                provider.releaseInterstitial()
            }

            return closeSuccessful
        }

        override fun destroy() = provider.releaseInterstitial()

        override fun show() = ad.showAd()
    }

    companion object
}
