/*
 * Loads a Google app-open ad in portrait orientation and turns its callbacks into the provider's
 * lifecycle reports. loadAd starts the asynchronous load, then reports the request straight away
 * with the ad unit id, a muted flag and the privacy parameters from GoogleRequestParamHelper. On a
 * successful load, the paid and full-screen callbacks are attached before setAdHandle stores a
 * show handle, so any later show goes through those callbacks. A failed load goes to
 * reportLoadFailure instead.
 */
package com.galvidex.adlib.fullscreen.providers

import android.app.Activity
import builders.AdUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.galvidex.adlib.fullscreen.decorator.FullScreenOverlay
import com.galvidex.adlib.managers.AdManager
import common.AdNetwork
import config.AdTrace
import google.GoogleFullScreenProvider
import bellero.GoogleRequestParamHelper
import model.AdInfo
import trackid.TrackIdConfig
import tracking.ClickLocation
import tracking.ClickLocationTracker
import utils.AdEventReporter
import utils.PaidEventReporter

internal class AppOpenAdProvider : GoogleFullScreenProvider(GoogleFullScreenProvider.appOpenType()) {

    override fun loadAd(activity: Activity?, multiPartTrackId: TrackIdConfig, adInfo: AdInfo) {
        AdTrace.startTracing()
        // Uses the ad unit id, not the full track id that NativeAdProvider uses. The same value is
        // reported as trackId below.
        val adUnitId = multiPartTrackId.adUnitId
        // The load runs asynchronously, so the request report below is sent before either load
        // callback fires.
        AppOpenAd.load(
            AdManager.getApp().applicationContext,
            adUnitId,
            GoogleRequestParamHelper.addRdpToAdRequest(AdUtils.createBuilder(adInfo, logTag)).build(),
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(appOpenAd: AppOpenAd) {
                    logFrom(AdEventReporter.defaultMessage())
                    appOpenAd.setOnPaidEventListener {
                        // Reads the provider's adInfo property, whereas the content callbacks
                        // below capture the loadAd parameter of the same name.
                        PaidEventReporter.reportPaid(this@AppOpenAdProvider.adInfo, it)
                    }
                    appOpenAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdClicked() {
                            logFrom(AdEventReporter.defaultMessage())
                            this@AppOpenAdProvider.onAdClicked()
                        }

                        override fun onAdDismissedFullScreenContent() {
                            logFrom(AdEventReporter.defaultMessage())
                            reportDismissed()
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            logFrom(AdEventReporter.formatMessage("adError: $adError"))
                            reportError("onAdFailedToShowFullScreenContent with adError: $adError")
                            reportShowFailure()
                        }

                        override fun onAdImpression() {
                            logFrom(AdEventReporter.defaultMessage())
                            reportImpression()
                        }

                        override fun onAdShowedFullScreenContent() {
                            logFrom(AdEventReporter.defaultMessage())
                            // Stores the response id as the creative id once the ad is on screen,
                            // before the overlay and checkShown read adInfo.
                            adInfo.creativeId = appOpenAd.responseInfo.responseId
                            ClickLocationTracker.track(ClickLocation.RIGHT, adInfo.trackId)
                            FullScreenOverlay.onAdShown(adInfo)
                            checkShown()
                        }
                    }

                    // The handle only shows the ad. It uses whichever activity AdManager reports
                    // as current at show time, not the activity passed to loadAd.
                    setAdHandle(showHandle {
                        logFrom("showAd")
                        appOpenAd.show(AdManager.getCurrentActivity())
                    })
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    logFrom(AdEventReporter.formatMessage("loadAdError: ${loadAdError.message}"))
                    // The first argument is true only for Google's no-fill code, so any other
                    // error counts as an ordinary load failure.
                    reportLoadFailure(loadAdError.code == AdRequest.ERROR_CODE_NO_FILL, "Failed to load with code : ${loadAdError.code} message : ${loadAdError.message}")
                }
            }
        )
        val params = HashMap<String, String>()
        params["trackId"] = adUnitId
        params["appMuted"] = true.toString()
        GoogleRequestParamHelper.addRdpToParams(params)
        GoogleRequestParamHelper.addCoppaFlag(params)
        AdEventReporter.reportRequest(
            adInfo,
            params,
            AdNetwork.GoogleSDK
        )
    }
}
