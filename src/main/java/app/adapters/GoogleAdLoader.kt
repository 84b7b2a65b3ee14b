/*
 * Loads Google native ads, plus Ad Manager banner or rectangle views when hybrid loading is on,
 * through one AdLoader, gated by an optional AdLoadTimer. prepareRequest has to run before
 * startRequest because it stores the trackId that names the ad unit. startRequest acquires a timer
 * value, then builds and fires the loader on the main thread. Whichever success callback fires
 * labels adRequest, wraps the ad in an AdViewHolder that buildResponse returns, and calls
 * onLoadSuccess. The timer is released on load failure, on timeout or when the holder reports its
 * view destroyed, with timerValue carrying the acquired value from acquire to release.
 */
package app.adapters

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.formats.AdManagerAdViewOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.galvidex.adlib.managers.AdConfig
import com.galvidex.adlib.managers.AdManager
import com.galvidex.adlib.store.AdSettings
import connector.ApplicationConnector
import bellero.GoogleRequestParamHelper
import helpers.AdEventReporter
import helpers.AdEvents
import helpers.AdStats
import helpers.MainThreadDispatcher
import holders.AdViewHolder
import ad.sdk.AbstractSdkImplementor
import request.AdRequestConfig
import timers.AdLoadTimer
import tracing.AdTrace
import types.AdFormat
import types.AdNetwork
import types.AdNetworkType
import utils.AdConfigKey
import utils.AdUtils

/**
 * When loadHybridAds is true, the same loader can also return an AdManagerAdView. A null isBanner
 * leaves timer unset, so loads from this instance are never gated.
 */
open class GoogleAdLoader(private val loadHybridAds: Boolean, isBanner: Boolean?) : AbstractSdkImplementor() {

    private var viewHolder: AdViewHolder? = null

    private var trackId: String? = null

    private var timer: AdLoadTimer? = null
    /**
     * A value of -1 means no acquired value is held. canStartLoad stores the value and
     * releaseTimer hands it back.
     */
    private var timerValue = -1L

    /**
     * These are shared by every instance, one per pairing of format with native or hybrid network.
     */
    companion object {
        private val nativeRectConfig: AdLoadTimer = AdConfigKey(AdFormat.RECT, AdNetwork.GoogleSdkNative)
        private val bannerConfig: AdLoadTimer = AdConfigKey(AdFormat.BANNER, AdNetwork.GoogleSdkNative)
        private val hybridRectConfig: AdLoadTimer = AdConfigKey(AdFormat.RECT, AdNetwork.GoogleSdkHybrid)
        private val hybridBannerConfig: AdLoadTimer = AdConfigKey(AdFormat.BANNER, AdNetwork.GoogleSdkHybrid)
    }

    init {
        // For example, with loadHybridAds true and isBanner false the instance uses
        // hybridRectConfig.
        if (AdConfig.isLoadTimerEnabled() && isBanner != null) {
            timer = if (loadHybridAds) {
                if (isBanner) hybridBannerConfig else hybridRectConfig
            } else {
                if (isBanner) bannerConfig else nativeRectConfig
            }
        }
    }

    /**
     * All three callbacks come from the AdLoader built in startRequest. They cover both native and
     * hybrid results.
     */
    private inner class GoogleAdListener : AdListener() {
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            logDebug(AdEventReporter.formatEventMessage("loadAdError: ${loadAdError.message}"))
            val errorCode = loadAdError.code
            val errorMessage = "onAdFailedToLoad errorCode: $errorCode message: ${loadAdError.message}"
            // if return code is 3, this signals that no ad inventory was found
            reportFailure(errorMessage, errorCode == 3)
            // The release runs on the main thread, the same way onTimeout does it.
            MainThreadDispatcher.runOnMainThread {
                releaseTimer()
            }
        }

        override fun onAdClicked() {
            logDebug(AdEventReporter.currentEventName())
            this@GoogleAdLoader.onAdClicked()
        }

        override fun onAdImpression() {
            logDebug(AdEventReporter.currentEventName())
            markAdShown()
        }
    }

    /**
     * With no timer, loading is always allowed. Otherwise a null from acquire becomes -1, and any
     * result of 0 or below refuses the load.
     */
    private fun canStartLoad(): Boolean {
        if (timer == null) return true
        val timeFromTimer = timer?.acquire() ?: -1L
        timerValue = timeFromTimer
        return timeFromTimer > 0L
    }

    private fun onAdViewLoaded(adView: AdManagerAdView) {
        // Called for hybrid requests when an AdManagerAdView has been loaded
        val adViewController = adView.videoController
        val isAdVideo: Boolean = adViewController.hasVideoContent()
        if (isAdVideo) {
            // this is video ad
            adRequest.setVideo(true)
            adRequest.setAdType("Video Hybrid Ad")
            // Each video end reports a finished video for this request.
            adViewController.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {
                override fun onVideoEnd() {
                    logDebug(AdEventReporter.formatEventMessage("VideoFinished - send video finished message."))
                    AdStats.reportVideoFinished(adRequest)
                }
            })
        } else {
            adRequest.setAdType("Banner Hybrid Ad")
            // A hybrid view without video gets a duration of 0.
            adRequest.setDuration(0L)
        }

        // The pause is posted to the main thread rather than run in place.
        MainThreadDispatcher.postOnMainThread {
            adView.pause()
        }
        logDebug("AdManagerAdView loaded isVideo=$isLoadAsync, adViewHashCode=${adView.hashCode()}, info=${adRequest.getInfo()}")
        // Destroying the view releases the timer. A click re-measures the banner size.
        viewHolder = AdViewHolder(adView, { onViewDestroyed() }, { onViewClicked(adView) })
        onLoadSuccess()
    }

    private fun onViewDestroyed() {
        releaseTimer()
    }

    private fun onViewClicked(adView: AdManagerAdView) {
        // Only banners record their size, and the size is read from the view on the main thread.
        if (adRequest.getAdFormat() == AdFormat.BANNER) {
            MainThreadDispatcher.runOnMainThread {
                adRequest.setAdSize(AdUtils.getAdViewSize(adView))
            }
        }
    }

    private fun handleNativeAd(nativeAd: NativeAd) {
        onNativeAdLoaded(nativeAd)
    }

    /**
     * Nulling timer makes later calls no-ops, so the acquired value goes back at most once. It
     * also means a later startRequest on this instance is no longer gated.
     */
    private fun releaseTimer() {
        timer?.let {
            it.release(timerValue)
            timerValue = -1L
        }
        timer = null
    }

    /**
     * Subclasses may override this. GoogleAdListener forwards SDK clicks here.
     */
    protected open fun onAdClicked() {
        logDebug(AdEventReporter.currentEventName())
        AdEvents.reportClick(adRequest, null)
    }

    override fun prepareRequest(applicationConnector: ApplicationConnector, adSettings: AdSettings, multiPartTrackId: AdRequestConfig) {
        // The trackId becomes the ad unit id for AdLoader.Builder in startRequest.
        trackId = multiPartTrackId.getTrackId()
        logDebug("Create Ad Request using TrackId = $trackId")
    }

    override fun startRequest() {
        logDebug("Request Ad")
        // The request fails as capped without touching the main thread or tracing.
        if (!canStartLoad()) {
            handleCappedFailure("Google Ad is already loading or loaded")
            return
        }
        AdTrace.traceRequest()
        MainThreadDispatcher.runOnMainThread {
            val context: Context = AdManager.getInstance().getContext()
            var adLoader: AdLoader? = null
            val trackId = trackId
            var adLoaderBuilder: AdLoader.Builder? = null
            // With a null trackId the builder stays null, so every later builder call is skipped
            // and no ad loads. The request is still reported and marked as loaded.
            if (trackId != null) {
                adLoaderBuilder = AdLoader.Builder(context, trackId)
                    .forNativeAd { nativeAd ->
                        handleNativeAd(nativeAd)
                    }
                    .withAdListener(GoogleAdListener())
                    .withNativeAdOptions(NativeAdOptions.Builder().build())
            }
            val requestParams = HashMap<String, String?>()
            requestParams["trackId"] = trackId

            // Hybrid requests add ad view sizes to the same loader, so either a native ad or a
            // view may come back.
            if (loadHybridAds) {
                var adSizesAsString = ""
                var adSize: Array<AdSize>
                // If it's a banner request create the related consts.
                if (adRequest.getAdFormat() == AdFormat.BANNER) {
                    // When an adaptive size exists, sizes are offered in the order adaptive,
                    // LARGE_BANNER, BANNER. Otherwise only the last two are offered.
                    val adaptiveBannerSize: AdSize? = AdUtils.getAdaptiveBannerSize(context)
                    if (adaptiveBannerSize != null) {
                        val secondaryAdSize = AdSize.LARGE_BANNER
                        val fallbackAdSize = AdSize.BANNER
                        adSize = arrayOf(adaptiveBannerSize, secondaryAdSize, fallbackAdSize)
                        adSizesAsString = "AdaptiveBanner, $secondaryAdSize, $fallbackAdSize"
                    } else {
                        val adaptiveBannerSize = AdSize.LARGE_BANNER
                        val fallbackAdSize = AdSize.BANNER
                        adSizesAsString = "$adaptiveBannerSize, $fallbackAdSize"
                        adSize = arrayOf(adaptiveBannerSize, fallbackAdSize)
                    }
                } else {
                    // Construct array with the rect AdSize for the request
                    adSize = arrayOf(AdSize.MEDIUM_RECTANGLE)
                    adSizesAsString = AdSize.MEDIUM_RECTANGLE.toString()
                }

                adLoaderBuilder?.forAdManagerAdView({ adManagerAdView ->
                    onAdViewLoaded(adManagerAdView)
                }, *adSize)?.withAdManagerAdViewOptions(AdManagerAdViewOptions.Builder().build())

                // The size list is only recorded in the reported params for hybrid requests.
                requestParams["size"] = adSizesAsString
            }

            val requestBuilder: AdManagerAdRequest.Builder = AdUtils.createRequestBuilder(adRequest, formatLogMessage(""))
            GoogleRequestParamHelper.addRdpToAdRequest(requestBuilder)
            GoogleRequestParamHelper.addRdpToParams(requestParams)
            GoogleRequestParamHelper.addCoppaFlag(requestParams)
            // Every request reports the app as muted.
            requestParams["appMuted"] = "true"
            adRequest.setRequestParams(requestParams)
            AdEventReporter.reportRequest(
                adRequest.getAdFormat(),
                adRequest.getAdNetwork(),
                adRequest.getAdPlacement(),
                requestParams,
                AdManager.getSdkRegistry().getSdkInfo(AdNetworkType.GoogleSDK)
            )
            adLoader = adLoaderBuilder?.build()
            adLoader?.loadAd(requestBuilder.build())
            // The ad is marked loaded as soon as loadAd is issued, before any SDK callback.
            markAdLoaded()
        }
    }

    /**
     * This is open so subclasses can change native handling. It is reached only through
     * handleNativeAd.
     */
    open fun onNativeAdLoaded(nativeAd: NativeAd) {
        var isNativeVideo = false
        // When mediaContent is null, only a warning is logged. onLoadSuccess is not called and the
        // timer is not released here.
        nativeAd.mediaContent?.let {
            logDebug("onNativeAdLoaded()")
            nativeAd.setOnPaidEventListener { value ->
                AdEvents.reportPaidEvent(getAdInfo(), value)
            }
            val nativeAdController = it.videoController
            isNativeVideo = nativeAdController.hasVideoContent()
            if (isNativeVideo) {
                adRequest.setVideo(true)
                // For example, a hybrid video ad gets the type "Unified Native Video Hybrid Ad".
                adRequest.setAdType("Unified Native Video " + (if (loadHybridAds) "Hybrid " else "") + "Ad")
                nativeAdController.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {
                    override fun onVideoEnd() {
                        logDebug("NativeVideoFinished - send video finished message.")
                        AdStats.reportVideoFinished(adRequest)
                    }
                })
            } else {
                adRequest.setAdType(if (loadHybridAds) "Unified Native Hybrid Ad" else "Unified Native Ad")
                // Only hybrid native ads without video get a zero duration.
                if (loadHybridAds) {
                    adRequest.setDuration(0)
                }
            }

            logDebug("NativeAd loaded isNativeVideo=$isNativeVideo, info=${adRequest.getInfo()}")
            // Unlike the hybrid view holder, this holder gets no click callback.
            viewHolder = AdViewHolder(nativeAd, { onNativeViewDestroyed() })
            onLoadSuccess()
        } ?: run {
            logWarning("onNativeAdLoaded(): nativeAd or mediaContent is null!")
        }
    }

    private fun onNativeViewDestroyed() {
        releaseTimer()
    }

    /**
     * This stays null until a success callback has built the holder.
     */
    override fun buildResponse(): Any? {
        return viewHolder
    }

    override fun onTimeout() {
        logDebug("onTimeout")
        MainThreadDispatcher.runOnMainThread {
            releaseTimer()
        }
    }

    override fun getExtraLogInfo(): String {
        // The prefix marks log lines from hybrid loaders.
        return if (loadHybridAds) "[HybridAds] " else ""
    }

}
