/*
 * Loads a Google native ad through AdLoader and hands the result to the provider as an
 * AdViewHolder. It builds the request the same way as the app-open path, but keys the loader by
 * the full track id. Success arrives only through forNativeAd, which calls setNativeAd. The
 * listener's onAdLoaded, onAdOpened and onAdClosed only log, while clicks, impressions and load
 * failures are forwarded to the provider. Once the load is issued, the request is reported with
 * the track id, a muted flag and the privacy parameters.
 */
package com.galvidex.adlib.fullscreen.providers

import android.app.Activity
import builders.AdUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.galvidex.adlib.managers.AdManager
import common.AdNetwork
import config.AdTrace
import google.GoogleFullScreenProvider
import bellero.GoogleRequestParamHelper
import model.AdInfo
import trackid.TrackIdConfig
import utils.AdEventReporter
import viewholder.AdViewHolder

internal class NativeAdProvider : GoogleFullScreenProvider(GoogleFullScreenProvider.nativeType()) {

    override fun loadAd(activity: Activity?, multiPartTrackId: TrackIdConfig, adInfo: AdInfo) {
        AdTrace.startTracing()
        val fullTrackId = multiPartTrackId.fullTrackId
        val request = GoogleRequestParamHelper.addRdpToAdRequest(AdUtils.createBuilder(adInfo, logTag)).build()
        AdLoader.Builder(AdManager.getApp().applicationContext, fullTrackId)
            .forNativeAd {
                // The holder receives a lambda that calls releaseAdView on this provider.
                setNativeAd(AdViewHolder(it) {
                    releaseAdView()
                })
            }
            .withAdListener(object : AdListener() {

                override fun onAdClicked() {
                    logFrom(AdEventReporter.defaultMessage())
                    this@NativeAdProvider.onAdClicked()
                }

                override fun onAdClosed() {
                    logFrom(AdEventReporter.defaultMessage())
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    logFrom(AdEventReporter.formatMessage("adError: ${adError.message}"))
                    // No-fill is flagged separately from other load errors, as in
                    // AppOpenAdProvider.
                    reportLoadFailure(adError.code == AdRequest.ERROR_CODE_NO_FILL, "Failed to load with code : ${adError.code} message : ${adError.message}")
                }

                override fun onAdImpression() {
                    logFrom(AdEventReporter.defaultMessage())
                    reportImpression()
                }

                override fun onAdLoaded() {
                    logFrom(AdEventReporter.defaultMessage())
                }

                override fun onAdOpened() {
                    logFrom(AdEventReporter.defaultMessage())
                }
            })
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                    .build()
            ).build().loadAd(request)
        val params = HashMap<String, String>()
        params["trackId"] = fullTrackId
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
