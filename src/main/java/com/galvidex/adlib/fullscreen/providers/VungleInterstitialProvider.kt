/*
 * Loads and shows Vungle interstitials and acts as its own InterstitialAdListener. canRequestAd
 * gates each request: while the SDK is not ready it starts initialization and refuses, and
 * otherwise it takes the shared request lock. loadAd creates and loads the ad and reports the
 * request. onAdLoaded stores a show handle only if the ad can be played. Failed loads, unplayable
 * ads, the end of playback, a failed handle check, handle destruction and release each call reset
 * on that lock.
 */
package com.galvidex.adlib.fullscreen.providers

import android.app.Activity
import base.BaseFullScreenProvider
import com.galvidex.adlib.managers.AdManager
import com.vungle.ads.BaseAd
import com.vungle.ads.InterstitialAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleError
import common.AdNetwork
import config.AdConfig
import handle.AdHandle
import lock.AdLoadTimer
import model.AdInfo
import store.SharedStore
import trackid.TrackIdConfig
import tracking.ClickLocation
import tracking.ClickLocationTracker
import utils.AdEventReporter
import utils.MainThreadDispatcher

internal class VungleInterstitialProvider : BaseFullScreenProvider(), InterstitialAdListener {

    /**
     * Set by loadAd and read in onAdLoaded. A later loadAd replaces it.
     */
    private var interstitialAd: InterstitialAd? = null

    /**
     * A getter, so each access reads SharedStore.primary afresh.
     */
    private val requestLock: AdLoadTimer get() = SharedStore.primary

    private fun initSdkOnDemand(sdk: AdNetwork) {
        AdManager.getSdkManager().initSdk(sdk)
    }

    override fun canRequestAd(adInfo: AdInfo): Boolean {
        val sdk = AdNetwork.VungleSDK
        // Refuses on this call and posts initialization to the main thread, so a later
        // canRequestAd can pass once the SDK is initialized.
        if (!AdManager.getSdkManager().isInitialized(sdk)) {
            this.logFrom("SDK Not Initialized. Starting initialization on demand.")
            adInfo.errorMessage = "SDK Not Initialized."
            MainThreadDispatcher.post {
                initSdkOnDemand(sdk)
            }
            return false
        }
        // If tryLock fails, adInfo gets an error message and the request is refused.
        val locked = requestLock.tryLock()
        if (!locked) {
            adInfo.errorMessage = "Unable to acquire lock - another ad request is in progress."
        }
        logFrom("canRequestAd returns $locked")
        return locked
    }

    override fun loadAd(activity: Activity?, multiPartTrackId: TrackIdConfig, adInfo: AdInfo) {
        val placementId = multiPartTrackId.adUnitId
        // The orientation value set here is also reported as adOrientation below, so the two must
        // change together.
        val adConfig = com.vungle.ads.AdConfig().apply {
            setAdOrientation(2)
        }
        val ad = InterstitialAd(AdManager.getApp().applicationContext, placementId, adConfig).apply {
            adListener = this@VungleInterstitialProvider
            load()
        }
        interstitialAd = ad

        // Reported right after load is started. coppa is always sent as false, and ccpa and appId
        // come from AdConfig.
        AdEventReporter.reportRequest(
            adInfo,
            mapOf(
                "ccpa" to AdConfig.ccpa.toString(),
                "coppa" to false.toString(),
                "appId" to AdConfig.appId,
                "adOrientation" to "2",
                "placementId" to placementId,
            ),
            AdNetwork.VungleSDK,
        )
    }

    override fun release() {
        super.release()
        requestLock.reset()
    }

    // region AdListener callbacks

    override fun onAdClicked(baseAd: BaseAd) {
        logFrom(AdEventReporter.formatMessage("placementId: ${baseAd.placementId}, creativeId: ${baseAd.creativeId}"))
        onAdClicked()
    }

    override fun onAdEnd(baseAd: BaseAd) {
        logFrom(AdEventReporter.formatMessage("placementId: ${baseAd.placementId}, creativeId: ${baseAd.creativeId}"))
        // The end of the ad is reported as a dismissal and resets the lock for the next request.
        reportDismissed()
        requestLock.reset()
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        val msg = "placementId: ${baseAd.placementId}, creativeId: ${baseAd.creativeId}, adError: ${adError.errorMessage}"
        logFrom(AdEventReporter.formatMessage(msg))
        // error code 10001 is reported as a no-fill
        reportLoadFailure(10001 == adError.code, "AdLoadError: $msg, errorCode: ${adError.code}")
        requestLock.reset()
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        // Only logged. No provider report is made for a playback failure.
        logFrom(AdEventReporter.formatMessage("placementId: ${baseAd.placementId}, creativeId: ${baseAd.creativeId}, adError: ${adError.errorMessage}"))
    }

    override fun onAdImpression(baseAd: BaseAd) {
        logFrom(AdEventReporter.formatMessage("placementId: ${baseAd.placementId}, creativeId: ${baseAd.creativeId} SDK Impression Reported"))
        reportImpression()
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
        logFrom(AdEventReporter.formatMessage("placementId: ${baseAd.placementId}, creativeId: ${baseAd.creativeId}"))
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        logFrom(AdEventReporter.formatMessage("placementId: ${baseAd.placementId}, creativeId: ${baseAd.creativeId}"))
        // The creative id is saved before the playability check, so it stays set even if the ad is
        // then rejected.
        adInfo.creativeId = baseAd.creativeId
        logFrom("Saved creativeId=${adInfo.creativeId}")

        val ad = interstitialAd
        if (ad != null && ad.canPlayAd()) {
            logFrom("AdLoaded, can play Vungle interstitialAd")
            setAdHandle(object : AdHandle {

                override val adInfo: AdInfo
                    get() = this@VungleInterstitialProvider.adInfo

                override fun check(): Boolean {
                    // Keeps the base result but resets the lock whenever the base check returns
                    // false.
                    return super.check().also {
                        if (!it) {
                            requestLock.reset()
                        }
                    }
                }

                override fun isExpired(): Boolean {
                    // The handle counts as expired once Vungle reports that the ad can no longer
                    // be played.
                    return !ad.canPlayAd()
                }

                override fun destroy() {
                    requestLock.reset()
                }

                override fun show() {
                    logFrom("ShowingAd, call interstitialAd.playAd")
                    ad.play()
                }
            })
        } else {
            // A loaded but unplayable ad is treated as a load failure that is not a no-fill.
            reportLoadFailure(false, "Ad can't be played")
            requestLock.reset()
        }
    }

    override fun onAdStart(baseAd: BaseAd) {
        logFrom(AdEventReporter.formatMessage("placementId: ${baseAd.placementId}, creativeId: ${baseAd.creativeId}"))
        ClickLocationTracker.track(ClickLocation.RIGHT, adInfo.trackId)
        checkShown()
    }

    // endregion

}
