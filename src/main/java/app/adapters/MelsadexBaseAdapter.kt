/*
 * Loads one Melsadex in-read ad into an inflated container. prepareRequest claims a process-wide
 * loading flag, then inflates the layout and builds the placement on the main thread. startRequest
 * asks the placement for an ad, with this adapter as the listener. The SDK callbacks add the
 * received view to the holder, report impressions and clicks, and forward fullscreen, close, video
 * and error events to open hooks. The shared isLoading flag is guarded by loadLock and paired with
 * the per-instance holdsLoadingFlag. It is released on receipt, on a load failure, on a missing
 * placement or in destroy.
 */
package app.adapters

import adlib.R
import android.annotation.SuppressLint
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.galvidex.adlib.managers.AdConfig
import com.galvidex.adlib.managers.AdManager
import com.galvidex.adlib.store.AdSettings
import com.galvidex.adlib.store.AdStore
import ad.sdk.DestroyableSdkImplementor
import networks.AdNetwork
import requests.AdRequestConfig
import bellero.BidJsonHelper
import connectors.ApplicationConnector
import logging.Logger
import helpers.AdEventReporter
import helpers.AdEvents
import helpers.MainThreadDispatcher
import java.util.HashMap
import java.util.logging.Level
import tv.melsadex.sdk.AdOpportunityTrackerView
import tv.melsadex.sdk.AdPlacementSettings
import tv.melsadex.sdk.AdRatio
import tv.melsadex.sdk.AdRequestSettings
import tv.melsadex.sdk.InReadAdPlacement
import tv.melsadex.sdk.InReadAdViewListener
import tv.melsadex.sdk.MelsadexSDK
import tv.melsadex.sdk.renderer.InReadAdView
import tv.melsadex.sdk.utils.userConsent.TCFVersion

/**
 * Base for Melsadex in-read adapters. Subclasses only choose the container background and react to
 * the fullscreen, close, video and error hooks.
 */
abstract class MelsadexBaseAdapter : DestroyableSdkImplementor(), InReadAdViewListener, tv.melsadex.sdk.g_2 {

    companion object {
        /**
         * This lives in the companion object, so all instances share it and only one Melsadex load
         * runs per process. A second prepareRequest made while it is set fails at once.
         */
        @Volatile
        private var isLoading = false // handling only 1 ad at a time.
        private val loadLock = Object()
    }

    /**
     * Set only in onAdReceived; isLoaded reports it, so it stays false after a failed load.
     */
    private var adLoaded = false
    private var adContainer: ViewGroup? = null
    private var adViewHolder: ViewGroup? = null
    private var placement: InReadAdPlacement? = null
    private var inReadAdView: InReadAdView? = null
    @Volatile
    private var holdsLoadingFlag = false

    @SuppressLint("InflateParams")
    override fun prepareRequest(applicationConnector: ApplicationConnector,
                                adSettings: AdSettings,
                                multiPartTrackId: AdRequestConfig) {
        val trackIdString = multiPartTrackId.trackId()

        // A trackId that is not a plain integer fails here, before the shared flag is touched, so
        // there is nothing to release.
        val trackId = try {
            trackIdString.toInt()
        } catch (e: Exception) {
            handleTechnicalFailure("Unable to parse trackId : $trackIdString to int.")
            return
        }

        logDebug("createAd(): before condition IS_LOADING: $isLoading")
        // Checking and setting isLoading under loadLock keeps two adapters from both seeing it
        // false and starting loads at the same time.
        synchronized(loadLock) {
            if (isLoading) {
                handleTechnicalFailure("Loading melsadex ad in progress")
                return
            }
            isLoading = true
            holdsLoadingFlag = true
            logDebug("createAd(): after condition IS_LOADING: $isLoading")
        }

        MainThreadDispatcher.postAndRun {
            logDebug("Create ad with trackId=$trackIdString")
            // Create melsadex container with loading background.
            adContainer = View.inflate(ContextThemeWrapper(applicationContext, R.style.AdLibTheme), R.layout.melsadex_layout,
                    null) as ViewGroup
            // adViewHolder is the melsadex_ad_view_holder inside the inflated container; received
            // ads and tracker views are added to it.
            adViewHolder = adContainer?.findViewById<RelativeLayout>(R.id.melsadex_ad_view_holder)

            // applyBackground runs once both views exist, so setBackgroundColors can find them.
            applyBackground()

            try {
                val adPlacementSettingsBuilder = AdPlacementSettings.Builder()

                if (Logger.getLevel() == Level.ALL) {
                    adPlacementSettingsBuilder.enableDebug()
                    logDebug("SDK logs enabled")
                }

                val tcfVersion = TCFVersion.V2
                if (AdConfig.isUsPrivacyEnabled()) {
                    adPlacementSettingsBuilder.setUsPrivacy("1YY-")
                }
                // The consent values are fixed literals; reportAdSettings reads them back from the
                // built settings for the report.
                val adPlacementSettings =  adPlacementSettingsBuilder.userConsent(
                        "0", "", tcfVersion, 0
                ).build()

                logDebug("Setting GDPR to: 0 version: $tcfVersion for ad network: ${mAdRequest.networkName()}")
                // If building the settings or the placement throws, placement stays null, so
                // startRequest later fails and releases the loading flag.
                placement = MelsadexSDK.createInReadPlacement(applicationContext, trackId, adPlacementSettings)

                reportAdSettings(adPlacementSettings, trackIdString)
            } catch (e: Exception) {
                handleTechnicalFailure("Unable to create Melsadex ad: ${e.message}")
            }
        }
    }

    override fun startRequest() {
        val adPlacement = placement

        if (adPlacement != null) {
            // Validation mode comes from AdStore and is read again in reportAdSettings for the
            // report.
            val validationMode = AdStore.getInstance().isValidationMode
            val adRequestSettings = AdRequestSettings.Builder()
                .pageSlotUrl("http://melsadex.com")
            if (validationMode) {
                adRequestSettings.enableValidationMode()
            }

            MainThreadDispatcher.post {
                logDebug("Request ad load")
                // The adapter passes itself for both listener arguments, since it implements both
                // InReadAdViewListener and tv.melsadex.sdk.g_2.
                adPlacement.requestAd(adRequestSettings.build(), this, this)
                // markAdLoaded runs as soon as requestAd returns, but isLoaded still depends on
                // adLoaded, which only onAdReceived sets.
                markAdLoaded()
            }
        } else {
            handleTechnicalFailure("adPlacement is null")
            // No load was started, so the shared flag is released here. Without this, every later
            // Melsadex request would fail as "in progress".
            clearLoadingFlag()
        }
    }

    protected open fun onFullscreenOpen() {
        logDebug("fullscreenOpen()")
    }

    protected open fun onFullscreenClose() {
        logDebug("fullscreenClose()")
    }

    protected fun getAdContainer(): ViewGroup? = adContainer

    /**
     * Lets each subclass apply its own background color to the ad container.
     */
    protected abstract fun applyBackground()

    /**
     * The shared flag is released before onLoadSuccess, so the next Melsadex request can start.
     */
    override fun onAdReceived(ad: InReadAdView, adRatio: AdRatio) {
        logDebug(AdEventReporter.methodName())

        // Set before onLoadSuccess so that isLoaded already returns true during that call.
        adLoaded = true
        logDebug("onAdReceived(): before condition IS_LOADING: $isLoading")
        clearLoadingFlag()
        logDebug("onAdReceived(): after condition IS_LOADING: $isLoading")

        onLoadSuccess()

        inReadAdView = ad
        // Index 0 puts the ad view before any tracker view already in the holder, whichever of the
        // two callbacks came first.
        adViewHolder?.addView(ad, 0)
    }

    override fun adOpportunityTrackerView(trackerView: AdOpportunityTrackerView) {
        logDebug(AdEventReporter.methodName())
        // Tracker views are appended after the existing children and leave the loading flag and
        // load state untouched.
        adViewHolder?.addView(trackerView)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        logDebug("Visibility changed to: " + (if (visible) "Visible" else "Hidden"))
    }

    override fun onAdClicked() {
        logDebug(AdEventReporter.formatLog("posting click report"))
        AdEvents.reportClick(mAdRequest, null)
    }

    override fun onAdClosed() {
        logDebug(AdEventReporter.methodName())
        onAdClosedHook()
    }

    /**
     * By default this only logs; subclasses override it to track the close.
     */
    protected open fun onAdClosedHook() {
        logDebug("onCloseAd()")
    }

    protected open fun onVideoPlayHook() {}

    protected open fun onVideoPauseHook() {}

    protected open fun onVideoCompleteHook() {}

    override fun onAdCollapsedFromFullscreen() {
        logDebug(AdEventReporter.methodName())
        onFullscreenClose()
    }

    override fun onAdError(errorType: Int, description: String) {
        logDebug(AdEventReporter.formatLog("description: $description"))
        logWarning("onAdError(): $description")
        onSdkError(description)
    }

    /**
     * Does nothing by default; MelsadexVideoAdapter overrides it to finish the video.
     */
    protected open fun onSdkError(errorMsg: String) {}

    override fun onAdExpandedToFullscreen() {
        logDebug(AdEventReporter.methodName())
        onFullscreenOpen()
    }

    override fun onAdImpression() {
        logDebug(AdEventReporter.formatLog("setting sdkImpressionReported flag to true"))
        // The impression is reported through markAdShown, and nothing else changes here.
        markAdShown()
    }

    override fun onAdRatioUpdate(adRatio: AdRatio) {
        logDebug(AdEventReporter.formatLog("adRatio: $adRatio"))
    }

    override fun onFailToReceiveAd(failReason: String) {
        logDebug(AdEventReporter.formatLog("failReason: $failReason"))
        logDebug("onFailToReceiveAd(): before condition IS_LOADING: $isLoading")
        // Cleans a view kept from an earlier receipt, if there is one, before the flag is
        // released.
        inReadAdView?.clean()
        clearLoadingFlag()

        logDebug("onFailToReceiveAd(): after condition IS_LOADING: $isLoading")

        // The no-fill flag is true only when failReason contains notFilled, a case-sensitive
        // substring check; any other reason counts as an ordinary failure.
        finishRequest("Failed to load: $failReason", failReason.contains("notFilled"))
    }

    override fun onVideoComplete() {
        logDebug(AdEventReporter.methodName())
        onVideoCompleteHook()
    }

    override fun onVideoPause() {
        logDebug(AdEventReporter.methodName())
        onVideoPauseHook()
    }

    override fun onVideoPlay() {
        logDebug(AdEventReporter.methodName())
        onVideoPlayHook()
    }

    override fun destroy() {
        // Runs on the main thread, where the view lives. The loading flag is released here when
        // a view was received or when this adapter still holds it.
        MainThreadDispatcher.post {
            logDebug("Destroy ad.")
            inReadAdView?.let {
                it.clean()
                logDebug("destroy(): before condition IS_LOADING: $isLoading")
                clearLoadingFlag()
                logDebug("destroy(): after condition IS_LOADING: $isLoading")
            }
            // Covers a load that was claimed but never produced a view, such as a destroy before
            // any callback. clearLoadingFlag only sets the same false values again, so calling it
            // twice changes nothing.
            if (holdsLoadingFlag) {
                clearLoadingFlag()
            }
            inReadAdView = null
        }
    }

    override fun getView(): View? = adContainer

    override fun isLoaded(): Boolean = adLoaded

    /**
     * Resets both flags under loadLock, the same lock that prepareRequest uses to set them.
     */
    private fun clearLoadingFlag() = synchronized(loadLock) {
        isLoading = false
        holdsLoadingFlag = false
    }

    /**
     * Colors both the outer melsadex_container and the inner holder. Does nothing while the views are
     * still null, before inflation.
     */
    protected fun setBackgroundColors(bgColor: Int) {
        adContainer?.let {
            it.findViewById<RelativeLayout>(R.id.melsadex_container)?.setBackgroundColor(bgColor)
        }
        adViewHolder?.setBackgroundColor(bgColor)
    }

    /**
     * Builds the report from the BidJsonHelper defaults plus the trackId and the consent values
     * read back from the built settings. It stores the report in the request extras and reports it
     * with the Melsadex SDK version.
     */
    private fun reportAdSettings(adPlacementSettings: AdPlacementSettings, trackId: String) {
        val reportMap = HashMap<String, String>()
        BidJsonHelper.addDefaults(reportMap)
        reportMap["trackId"] = trackId

        if (Logger.getLevel() == Level.ALL) {
            reportMap["debugModeEnabled"] = "true"
        }

        reportMap["subjectToGDPR"] = adPlacementSettings.subjectToGDPR.toString()
        reportMap["consent"] = adPlacementSettings.consent.toString()
        reportMap["tcfVersion"] = adPlacementSettings.tcfVersion.toString()
        reportMap["cmpSdkID"] = adPlacementSettings.cmpSdkID.toString()
        // Matches the page slot URL given to AdRequestSettings in startRequest.
        reportMap["publisherSlotUrl"] = "http://melsadex.com"
        reportMap["enableValidationMode"] = AdStore.getInstance().isValidationMode.toString()

        mAdRequest.addExtras(reportMap)
        AdEventReporter.report(mAdRequest.adType(), mAdRequest.networkName(), mAdRequest.placementId(), reportMap,
                AdManager.getSdkVersions().versionOf(AdNetwork.MelsadexSDK))
    }
}
