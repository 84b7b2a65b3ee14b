/*
 * Loads and holds one Vungle banner or MREC ad through the Vungle SDK and reports its progress to
 * the base implementor. prepareRequest records the placement id and checks on the main thread that
 * the SDK is initialized, starting initialization if it is not. startRequest then takes the shared
 * banner lock and creates and loads a BannerAd with this adapter as its listener. The SDK
 * callbacks settle the request: a successful load keeps the banner's view for getView, and each
 * load failure clears the pending ad and releases the lock. After a success the lock stays held
 * until destroy finishes the ad.
 */
package app.adapters

import ad.sdk.DestroyableSdkImplementor
import android.content.Context
import android.view.View
import com.galvidex.adlib.managers.AdManager
import com.galvidex.adlib.store.AdSettings
import com.vungle.ads.BannerAd
import com.vungle.ads.BannerView
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError
import com.vungle.ads.q_2
import com.vungle.ads.v_2
import connectors.AdConfig
import networks.AdNetwork
import privacy.IabManager
import store.SharedStore
import tracking.AdRequestConfig
import utils.AdEventReporter
import utils.AdEvents
import utils.MainThreadDispatcher

class VungleBannerAdapter(private val isBanner: Boolean) :
    DestroyableSdkImplementor(), v_2 {
    /**
     * The ad being loaded or shown. onAdLoaded compares callbacks against it, and destroy only
     * tears down and releases the lock while it is non-null.
     */
    private var vungleBanner: BannerAd? = null
    /**
     * Set only when a load succeeds with a non-null view. getView and isLoaded both read it.
     */
    private var bannerView: BannerView? = null
    /**
     * Copied from the request config in prepareRequest. While it is null, startRequest fails with
     * "No PlacementId."
     */
    private var placementId: String? = null

    // Only one banner request may be in progress; this lock guards that.
    private fun getRequestLock() = SharedStore.bannerLock()

    override fun prepareRequest(
        connectorConfig: AdConfig?,
        adSettings: AdSettings?,
        adCache: AdRequestConfig?,
    ) {
        logDebug("CreateAd")
        placementId = adCache?.placementId
        // The initialization check runs on the main thread. When the SDK is not ready, this
        // reports a technical failure and starts initialization without loading an ad.
        MainThreadDispatcher.runOnMainThread {
            if (!AdManager.getSdkInitializer().isInitialized(AdNetwork.VungleSDK)) {
                handleTechnicalFailure("SDK not initialized. Starting initialization on demand.")
                AdManager.getSdkInitializer().initialize(AdNetwork.VungleSDK)
            } else {
                logDebug("SDK is initialized, moving forward to request loading an ad")
            }
        }
    }

    override fun startRequest() {
        logDebug("RequestAd")
        // This asks the SDK itself, not the initializer used in prepareRequest. Each failing
        // branch below reports through handleTechnicalFailure and loads nothing.
        if (VungleAds.isInitialized()) {
            placementId?.let {
                // Prefers the activity held by the base class and falls back to the tracker's top
                // activity, because BannerAd needs a Context.
                val topActivity = activity ?: AdManager.getActivityTracker().topActivity
                if (topActivity == null) {
                    handleTechnicalFailure("Failed to load ad! topActivity is null.")
                } else {
                    val lock = getRequestLock()
                    // tryAcquire does not wait. If another banner request holds the shared lock,
                    // this one fails at once instead of queueing. Once acquired, the lock is
                    // released only by a failure callback or by destroy.
                    val lockAcquired = lock.tryAcquire()
                    if (lockAcquired) {
                        loadAd(it, topActivity)
                        markAdLoaded()
                    } else {
                        handleTechnicalFailure("Unable to acquire lock - another ad request is in progress.")
                    }
                }
            } ?: handleTechnicalFailure("No PlacementId.")
        } else {
            handleTechnicalFailure("SDK not initialized. Not requesting ad.")
        }
    }

    private fun loadAd(
        placementId: String,
        context: Context,
    ) {
        logDebug("LoadAd")
        // isBanner picks the banner size, otherwise the MREC size. The same value is logged as
        // adSize below.
        val adSize = if (isBanner) {
            q_2.BANNER
        } else {
            q_2.VUNGLE_MREC
        }
        val bannerAd = BannerAd(context, placementId, adSize)
        // Stored before load() so that onAdLoaded can tell whether a callback belongs to this
        // request.
        vungleBanner = bannerAd
        bannerAd.apply {
            adListener = this@VungleBannerAdapter
            load()
        }
        // Logs the parameters sent with this request. coppa is always reported as "false".
        AdEventReporter.logRequestParams(
            adRequest,
            mapOf(
                "ccpa" to IabManager.getCcpaStatus().toString(),
                "coppa" to "false",
                "appId" to IabManager.getAppId(),
                "adSize" to adSize.sizeName,
                "placementId" to placementId,
            ),
            AdNetwork.VungleSDK
        )
    }

    override fun destroy() {
        logDebug("DestroyAd")
        val compatAdView = vungleBanner
        // Only a live ad is torn down. Detaching the listener and releasing here frees the lock
        // that a successful load kept held.
        if (compatAdView != null) {
            logDebug("destroy() vungleBanner.finishAd()")
            compatAdView.finishAd()
            compatAdView.adListener = null
            vungleBanner = null
            bannerView = null
            getRequestLock().release()
        }
    }

    override fun getView(): View? {
        return bannerView
    }

    override fun onVisibilityChanged(isOnScreen: Boolean) {
        logDebug("onVisibilityChanged visible: $isOnScreen")
    }

    /**
     * True only after onAdLoaded accepted a view. destroy resets it to false.
     */
    override fun isLoaded(): Boolean {
        return bannerView != null
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        logDebug(AdEventReporter.formatMessage("placementId: ${baseAd.placementId}, creativeId: ${baseAd.creativeId}"))
        // The creative id is saved before any checks, so it is recorded even when the load is then
        // rejected.
        adRequest.creativeId = baseAd.creativeId
        logDebug("Saved creativeId=${adRequest.creativeId}")
        val vungleAd = baseAd
        if (vungleAd.canPlayAd()) {
            val vungleBannerAd = vungleAd as? BannerAd
            // Accepts only the BannerAd created by the latest loadAd. A different or non-banner ad
            // ends the request as failed.
            if (vungleBannerAd == vungleBanner) {
                val vungleBannerView = vungleBannerAd?.bannerView
                if (vungleBannerView != null) {
                    bannerView = vungleBannerView
                    onLoadSuccess()
                } else {
                    // Each rejection path clears the pending ad and frees the lock so the next
                    // banner request can start.
                    finishRequest("vungleBannerView is null", false)
                    vungleBanner = null
                    getRequestLock().release()
                }
            } else {
                finishRequest("vungleBannerAd is different than requested", false)
                vungleBanner = null
                getRequestLock().release()
            }
        } else {
            finishRequest("AdLoadError vungleAd.canPlayAd() returns false", false)
            vungleBanner = null
            getRequestLock().release()
        }
    }

    override fun onAdImpression(baseAd: BaseAd) {
        logDebug(
            AdEventReporter.formatMessage(
                "placementId: ${baseAd.placementId}, creativeId: ${baseAd.creativeId}" + " SDK_Impression_Reported"
            )
        )
        // The shown state comes from this SDK impression callback, not from getView or visibility
        // changes.
        markAdShown()
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        val responseStr =
            "placementId: ${baseAd.placementId}, creativeId: ${baseAd.creativeId}, adError: ${adError.errorMessage}"
        logDebug(AdEventReporter.formatMessage(responseStr))
        // The second argument is true only when the Vungle error code equals 10001. Every other
        // code passes false.
        finishRequest(
            "AdLoadError: $responseStr, errorCode: ${adError.code}",
            10001 == adError.code
        )
        vungleBanner = null
        getRequestLock().release()
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        logDebug(AdEventReporter.formatMessage("placementId: ${baseAd.placementId}, creativeId: ${baseAd.creativeId}, adError: ${adError.errorMessage}"))
    }

    override fun onAdStart(baseAd: BaseAd) {
        logDebug(AdEventReporter.formatMessage("placementId: ${baseAd.placementId}, creativeId: ${baseAd.creativeId}"))
    }

    override fun onAdEnd(baseAd: BaseAd) {
        logDebug(AdEventReporter.formatMessage("placementId: ${baseAd.placementId}, creativeId: ${baseAd.creativeId}"))
    }

    override fun onAdClicked(baseAd: BaseAd) {
        logDebug(AdEventReporter.formatMessage("placementId: ${baseAd.placementId}, creativeId: ${baseAd.creativeId}"))
        // Clicks are reported against this adapter's adRequest with no extra data.
        AdEvents.reportClick(
            adRequest,
            null,
        )
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
        logDebug(AdEventReporter.formatMessage("placementId: ${baseAd.placementId}, creativeId: ${baseAd.creativeId}"))
    }
}
