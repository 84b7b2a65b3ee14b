/*
 * Wraps the Inneractive SDK as a view-based ad source. prepareRequest builds the spot, its unit
 * controller, its request listener and the InneractiveAdRequest, and startRequest then issues the
 * request on the main thread. A successful callback stores the creative id, attaches the view
 * events listener and creates adLayout, which getView returns and whose presence isLoaded reports.
 * The view is bound to the SDK controller only later, on the first visible onVisibilityChanged.
 * The fields adSpot, adRequest and adLayout are shared by these steps, so prepareRequest must run
 * before startRequest, and destroy clears the spot and the layout on the main thread.
 */
package app.adapters

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import com.galvidex.adlib.managers.AdManager
import com.galvidex.adlib.store.AdSettings
import requests.AdRequestConfig
import targeting.TargetingConfig
import java.util.logging.Level
import ad.sdk.DestroyableSdkImplementor
import connectors.ApplicationConnector
import bellero.BidJsonHelper
import logging.Logger
import helpers.AdEventReporter
import helpers.AdEvents
import helpers.MainThreadDispatcher

class FyberAdapter : DestroyableSdkImplementor() {

    private var adLayout: RelativeLayout? = null
    private var adSpot: InneractiveAdSpot? = null
    private var adRequest: InneractiveAdRequest? = null

    override fun startRequest() {
        // Copies both fields into locals so the null checks smart-cast and the posted block uses
        // the spot and request present at call time; both are null until prepareRequest has
        // created a spot.
        val currentAdRequest = adRequest
        val currentAdSpot = adSpot

        if (currentAdSpot != null && currentAdRequest != null) {
            MainThreadDispatcher.post {
                currentAdSpot.requestAd(currentAdRequest)
                // The adapter is marked loaded as soon as requestAd returns in this block,
                // separately from the listener's success callback, which is what sets adLayout.
                markAdLoaded()
                logDebug("RequestingAd")
            }
        } else {
            // Reached when prepareRequest has not run, or when createSpot returned null there.
            handleTechnicalFailure("Spot is null")
        }
    }

    /**
     * Builds a centered RelativeLayout that fills its parent; it is used both for adLayout and for
     * the inner view that onVisibilityChanged binds to the SDK.
     */
    fun createAdLayout(context: Context): RelativeLayout {
        val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        lp.addRule(RelativeLayout.CENTER_IN_PARENT)

        val result = RelativeLayout(context)
        result.layoutParams = lp
        result.gravity = Gravity.CENTER

        return result
    }

    fun attachEventListener() {
        val currentAdSpot = adSpot
        // When the spot or its selected unit controller is null, no listener is set, so no
        // impression or click is reported for this ad.
        val eventsListener = currentAdSpot?.selectedUnitController
        eventsListener?.setEventsListener(object : InneractiveAdViewEventsListenerWithImpressionData {
            override fun onAdImpression(spot: InneractiveAdSpot?, impressionData: ImpressionData?) {
                logDebug(AdEventReporter.methodName())
                markAdShown()
                if (impressionData != null) {
                    mAdRequest.creativeId = impressionData.creativeId
                    // Scales the pricing value by 1000, so a value of 0.0025 gives a bidPrice of
                    // 2.5. The creative id set here replaces the localUniqueId stored when the
                    // load succeeded.
                    mAdRequest.bidPrice = impressionData.pricing.value.toFloat() * 1000.0f
                }

                logDebug("onAdImpression with impressionData creativeId: ${mAdRequest.creativeId} RTP: ${mAdRequest.rtp}")
            }

            override fun onAdImpression(spot: InneractiveAdSpot?) {
                logDebug(AdEventReporter.methodName())
            }

            // Only the click and the impression with data change request state; the other
            // callbacks just log.
            override fun onAdClicked(spot: InneractiveAdSpot?) {
                logDebug(AdEventReporter.methodName())
                AdEvents.reportClick(mAdRequest, null)
            }

            override fun onAdCollapsed(spot: InneractiveAdSpot?) {
                logDebug(AdEventReporter.methodName())
            }

            override fun onAdEnteredErrorState(spot: InneractiveAdSpot?, unitDisplayError: InneractiveUnitController.AdDisplayError?) {
                logDebug(AdEventReporter.formatLog("$unitDisplayError: $unitDisplayError"))
            }

            override fun onAdExpanded(spot: InneractiveAdSpot?) {
                logDebug(AdEventReporter.methodName())
            }

            override fun onAdResized(spot: InneractiveAdSpot?) {
                logDebug(AdEventReporter.methodName())
            }

            override fun onAdWillCloseInternalBrowser(spot: InneractiveAdSpot?) {
                logDebug(AdEventReporter.methodName())
            }

            override fun onAdWillOpenExternalApp(spot: InneractiveAdSpot?) {
                logDebug(AdEventReporter.methodName())
            }
        })
    }

    /**
     * Set to true only in onVisibilityChanged and never reset in this class, so the bind runs at
     * most once per adapter.
     */
    private var bound: Boolean = false

    override fun onVisibilityChanged(visible: Boolean) {
        logDebug("VisibilityChanged visible: $visible")

        val currentAdLayout = adLayout
        val currentAdSpot = adSpot
        // Binding waits for the first visible event after a successful load, because adLayout is
        // only set once the spot is ready.
        if (!bound && visible && currentAdLayout != null && currentAdSpot != null) {
            bound = true

            try {
                // The cast throws if the controller is null or of another type; the catch below
                // turns that into a reported error instead of a crash.
                val unitController = currentAdSpot.selectedUnitController as InneractiveAdViewUnitController

                if (currentAdLayout.childCount > 0) {
                    logDebug("Unbind view.")

                    // Any earlier child is unbound from the controller before the views are
                    // removed, so the SDK no longer holds a view that has left the layout.
                    val firstView = currentAdLayout.getChildAt(0)
                    unitController.unbindView(firstView)
                }

                currentAdLayout.removeAllViews()

                logDebug("(Re)Bind view.")
                // A fresh inner layout built from currentActivity goes inside adLayout and is what
                // the controller binds to; adLayout itself stays the view that getView returns.
                val layout = createAdLayout(currentActivity)
                currentAdLayout.addView(layout)
                unitController.bindView(layout)
                AdEventReporter.logError("FyberBindViewController adtype=" + mAdRequest.adType())
            } catch (e: Exception) {
                val bindExceptionMsg = "FyberBindException = " + e.message + " adtype=" + mAdRequest.adType()
                AdEventReporter.logError(bindExceptionMsg)
                logWarning("Unbind/Rebind view error:" + e.message)
            }
        }
    }

    override fun destroy() {
        if (adSpot != null) {
            // The null check runs on the calling thread, but the clearing runs in the posted
            // block. That block uses safe calls because the spot may change before it runs.
            // Afterwards isLoaded returns false and getView returns null.
            MainThreadDispatcher.post {
                logDebug("Destroy adSpot.")
                adSpot?.destroy()
                adSpot = null
                adLayout = null
            }
        }
    }

    override fun getView(): View? = adLayout

    override fun isLoaded(): Boolean = adLayout != null

    override fun onTimeout() {
        logWarning("onTimeout")
        super.onTimeout()
    }

    override fun prepareRequest(
            connector: ApplicationConnector?,
            adSettings: AdSettings?,
            adRequest: AdRequestConfig?
    ) {
        val appId = TargetingConfig.resolveAppId(adRequest)
        // spotId is null when no request config is given, and it is still passed to
        // InneractiveAdRequest below.
        val spotId = adRequest?.spotId()
        TargetingConfig.setAppId(appId)

        val extrasMap = mutableMapOf(
                "appId" to appId,
                "spotId" to spotId,
                "useSecureConnections" to "true",
                "useLocation" to (AdManager.getLocation() != null).toString(),
                "muteVideo" to "true"
        )

        if (Logger.getLevel() == Level.ALL) extrasMap["verboseLogging"] = "true"
        if (TargetingConfig.gender() != null) extrasMap["gender"] = TargetingConfig.gender().toString()

        // The map goes through BidJsonHelper.addBidParams before it is reported below.
        BidJsonHelper.addBidParams(extrasMap)

        val adSpot = InneractiveAdSpotManager.get().createSpot()
        // createSpot may return null. In that case no listener or request is set, and startRequest
        // fails with Spot is null.
        adSpot?.apply {
            addUnitController(InneractiveAdViewUnitController())
            setRequestListener(object : InneractiveAdSpot.RequestListener {
                override fun onInneractiveFailedAdRequest(spot: InneractiveAdSpot?, errorCode: InneractiveErrorCode?) {
                    logDebug(AdEventReporter.formatLog("errorCode: $errorCode"))

                    val errorMessage = "RequestFailed with message: $errorCode"

                    // The second argument is true only for a NO_FILL error code, which keeps an
                    // empty fill apart from other failures.
                    finishRequest(errorMessage, InneractiveErrorCode.NO_FILL == errorCode)
                }

                override fun onInneractiveSuccessfulAdRequest(spot: InneractiveAdSpot?) {
                    logDebug(AdEventReporter.methodName())
                    // Inside apply, adSpot is the local spot, not the field; the field is only
                    // assigned at the end of prepareRequest.
                    if (adSpot.isReady) {
                        logDebug("AdSpot isReady localUniqueId: ${adSpot.localUniqueId} . Setup eventListener and adContainer.")
                        mAdRequest.creativeId = adSpot.localUniqueId
                        attachEventListener()

                        adLayout = createAdLayout(applicationContext)
                        onLoadSuccess()
                    } else {
                        finishRequest("AdLoaded but adSpot NOT Ready.", false)
                    }
                }
            })

            val AdRequest = InneractiveAdRequest(spotId)
            logDebug("Creating adRequest with spotId: $spotId")
            // Qualified because the parameter named adRequest shadows the field.
            this@FyberAdapter.adRequest = AdRequest

            AdEventReporter.report(mAdRequest.adType(), mAdRequest.networkName(), mAdRequest.placementId(), extrasMap, InneractiveAdManager.getVersion())
        }


        // Stored after the listener and request are set, so by the time startRequest runs it finds
        // both fields filled from the same call.
        this.adSpot = adSpot
    }
}
