/*
 * Loads one Vungle native ad for the banner or MREC format and returns it from buildResponse.
 * prepareRequest checks SDK initialization on the main thread and records the placement id there.
 * startRequest then takes the lock for the format chosen by isBanner, and creates and loads a
 * NativeAd with this adapter as its listener. lockHeld makes sure that lock is released at most
 * once, by whichever comes first of a load result, a load failure or a timeout. The lock is also
 * released after a successful load, so a shown ad does not block the next request.
 */
package app.adapters

import ad.sdk.AbstractSdkImplementor
import android.content.Context
import com.galvidex.adlib.managers.AdManager
import com.galvidex.adlib.store.AdSettings
import com.vungle.ads.BaseAd
import com.vungle.ads.NativeAd
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError
import com.vungle.ads.q_2
import com.vungle.ads.y0_2
import connectors.AdConfig
import java.util.concurrent.atomic.AtomicBoolean
import networks.AdNetwork
import privacy.IabManager
import store.SharedStore
import tracking.AdRequestConfig
import utils.AdEventReporter
import utils.AdEvents
import utils.MainThreadDispatcher

class VungleNativeAdAdapter(private val isBanner: Boolean) : AbstractSdkImplementor(), y0_2 {
    /**
     * The ad from the latest loadAd. buildResponse returns it, and onAdLoaded ignores callbacks
     * for any other ad.
     */
    private var vungleAd: NativeAd? = null
    private var placementId: String? = null
    /**
     * True from a successful tryAcquire until releaseRequestLock flips it back. This keeps the
     * lock from being released twice for one acquire.
     */
    private val lockHeld = AtomicBoolean(false)

    // Only one ad request per format may be in progress; this lock guards that.
    private fun getRequestLock() = if (isBanner) {
        SharedStore.nativeBannerLock()
    } else {
        SharedStore.nativeMrecLock()
    }

    override fun prepareRequest(
        connectorConfig: AdConfig?,
        adSettings: AdSettings?,
        adCache: AdRequestConfig?,
    ) {
        logDebug("CreateAd")
        MainThreadDispatcher.runOnMainThread {
            // placementId is assigned inside the main-thread block. It stays null until that block
            // has run, and before then startRequest fails with "No placementId."
            placementId = adCache?.placementId
            if (!AdManager.getSdkInitializer().isInitialized(AdNetwork.VungleSDK)) {
                handleTechnicalFailure("Sdk not initialized. Starting initialization on demand.")
                AdManager.getSdkInitializer().initialize(AdNetwork.VungleSDK)
            } else {
                logDebug("Sdk is initialized, moving forward to request loading an ad")
            }
        }
    }

    override fun startRequest() {
        logDebug("RequestAd")
        if (VungleAds.isInitialized()) {
            placementId?.let {
                val topActivity = activity ?: AdManager.getActivityTracker().topActivity
                if (topActivity == null) {
                    handleTechnicalFailure("Failed to load ad! topActivity is null.")
                } else {
                    val lock = getRequestLock()
                    // tryAcquire fails at once when another request of the same format holds the
                    // lock. lockHeld is set only after success, so a failed attempt never releases
                    // a lock held by another request.
                    val lockAcquired = lock.tryAcquire()
                    if (lockAcquired) {
                        lockHeld.set(true)
                        loadAd(it, topActivity)
                        markAdLoaded()
                    } else {
                        handleTechnicalFailure("Unable to acquire lock - another ad request is in progress.")
                    }
                }
            } ?: handleTechnicalFailure("No placementId.")
        } else {
            handleTechnicalFailure("SDK not initialized. Not requesting ad.")
        }
    }

    /**
     * Can return the NativeAd before it has finished loading. It is null only until the first
     * loadAd.
     */
    override fun buildResponse(): NativeAd? = vungleAd

    override fun onTimeout() {
        logDebug("onTimeout called")
        // Releases the lock before the base timeout handling, so a load that never calls back does
        // not keep the format blocked.
        releaseRequestLock()
        super.onTimeout()
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        logDebug(AdEventReporter.formatMessage("placementId: ${baseAd.placementId}, creativeId: ${baseAd.creativeId}"))
        val pendingAd = vungleAd
        adRequest.creativeId = baseAd.creativeId
        // Callbacks for an ad other than the pending one are ignored.
        if (pendingAd != baseAd) {
            logWarning("[onAdLoaded] NativeAd != ad.")
            return
        }
        logDebug("Saved creativeId = " + adRequest.creativeId)
        // A loaded ad that cannot play ends the request as failed. Either way, the lock is
        // released afterwards.
        if (baseAd.canPlayAd()) {
            onLoadSuccess()
        } else {
            finishRequest("AdLoadError vungleAd.canPlayAd() return false", false)
        }
        releaseRequestLock()
    }

    override fun onAdStart(baseAd: BaseAd) {
        logDebug(AdEventReporter.formatMessage("placementId: ${baseAd.placementId}, creativeId: ${baseAd.creativeId}"))
    }

    override fun onAdImpression(baseAd: BaseAd) {
        logDebug(AdEventReporter.formatMessage("placementId: ${baseAd.placementId}, creativeId: ${baseAd.creativeId}"))
        markAdShown()
    }

    override fun onAdEnd(baseAd: BaseAd) {
        logDebug(AdEventReporter.formatMessage("placementId: ${baseAd.placementId}, creativeId: ${baseAd.creativeId}"))
    }

    override fun onAdClicked(baseAd: BaseAd) {
        logDebug(AdEventReporter.formatMessage("placementId: ${baseAd.placementId}, creativeId: ${baseAd.creativeId}"))
        AdEvents.reportClick(
            adRequest,
            null,
        )
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
        logDebug(AdEventReporter.formatMessage("placementId: ${baseAd.placementId}, creativeId: ${baseAd.creativeId}"))
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        val responseStr =
            "placementId ${baseAd.placementId}, creativeId: ${baseAd.creativeId}, adError: ${adError.errorMessage}"
        logDebug(AdEventReporter.formatMessage(responseStr))
        // The second argument is true only when the Vungle error code equals 10001.
        finishRequest(
            "AdLoadError: $responseStr, errorCode ${adError.code}",
            10001 == adError.code
        )
        // The lock is freed on a later main-thread turn. lockHeld makes this do nothing if a
        // timeout has already released it.
        MainThreadDispatcher.postToMainThread {
            releaseRequestLock()
        }
    }

    private fun releaseRequestLock() {
        // compareAndSet lets only the first of the timeout, load and failure paths release the
        // lock. Later calls find false and do nothing.
        if (lockHeld.compareAndSet(true, false)) {
            val lock = getRequestLock()
            lock.release()
        }
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        logDebug(AdEventReporter.formatMessage("placementId: ${baseAd.placementId}, creativeId: ${baseAd.creativeId}"))
    }

    private fun loadAd(
        placementId: String,
        context: Context,
    ) {
        logDebug("LoadAd")
        // The size only feeds the logged adSize value, because NativeAd is created without it.
        val adSize = if (isBanner) {
            q_2.BANNER
        } else {
            q_2.VUNGLE_MREC
        }
        val nativeAd = NativeAd(context, placementId)
        // Stored before load() so that onAdLoaded can match its callback to this ad.
        vungleAd = nativeAd
        nativeAd.apply {
            // Set before load() and repeated in the logged parameters below.
            adOptionsPosition = 1
            adListener = this@VungleNativeAdAdapter
            load()
        }
        // coppa is always logged as "false".
        AdEventReporter.logRequestParams(
            adRequest,
            mapOf(
                "ccpa" to IabManager.getCcpaStatus().toString(),
                "coppa" to "false",
                "appId" to IabManager.getAppId(),
                "adSize" to adSize.sizeName,
                "placementId" to placementId,
                "adOptionsPosition" to nativeAd.adOptionsPosition.toString(),
            ),
            AdNetwork.VungleSDK
        )
    }
}
