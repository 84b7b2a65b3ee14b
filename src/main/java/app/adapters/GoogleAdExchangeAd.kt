/*
 * Loads a Google Ad Manager banner or medium-rectangle ad. When ad features are enabled globally,
 * it is limited by a load timer shared by all instances of the same format. createRequest first
 * acquires that timer, then on the main thread builds the view with its sizes, the finished
 * request and the tracking parameters; startRequest later loads that prepared request. The timer
 * is released on first visibility, load failure or destroy. The inner listener turns SDK callbacks
 * into the loaded, shown, clicked and finished states.
 */
package app.adapters

import ad.sdk.DestroyableSdkImplementor
import adexchange.AdConfigKey
import adexchange.createRequestBuilder
import adexchange.getAdaptiveBannerSize
import adexchange.toRenderedView
import adexchange.wrapInContainer
import adload.AdLoadTimer
import adtypes.AdFormat
import adtypes.AdNetwork
import adtypes.AdNetworkType
import adutils.AdEventReporter
import adutils.AdEvents
import adutils.MainThreadDispatcher
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.galvidex.adlib.managers.AdFeatures
import com.galvidex.adlib.managers.AdManager
import com.galvidex.adlib.store.AdSettings
import connector.AdConfig
import bellero.addCoppaFlag
import bellero.addRdpToAdRequest
import bellero.addRdpToParams
import tracing.AdTrace
import tracking.AdRequestConfig

class GoogleAdExchangeAd(isBanner: Boolean) : DestroyableSdkImplementor() {

    companion object {
        /**
         * The two timers live in the companion, so every instance of one format shares the same
         * timer; rect and banner loads are limited separately.
         */
        private val rectEntry: AdLoadTimer =
            AdConfigKey(AdFormat.RECT, AdNetworkType.GoogleAdExchange)
        private val bannerEntry: AdLoadTimer =
            AdConfigKey(AdFormat.BANNER, AdNetworkType.GoogleAdExchange)
    }

    private var adManagerView: AdManagerAdView? = null
    private var adManagerRequest: AdRequest? = null

    /**
     * Null means no timer applies; releaseCacheEntry sets it to null, so later releases do
     * nothing.
     */
    private var cacheEntry: AdLoadTimer? = null
    /**
     * Holds the value acquired from the timer; -1 means nothing is currently held.
     */
    private var expiryTime: Long = -1
    private var loaded = false

    private var containerView: View? = null

    /**
     * Without global features no timer is attached, so canLoad always allows loading.
     */
    init {
        if (AdFeatures.isEnabledGlobally()) {
            cacheEntry = if (isBanner) bannerEntry else rectEntry
        }
    }

    // Loading is allowed when no load timer applies or the timer grants a positive expiry.
    private fun canLoad() = cacheEntry?.also { expiryTime = it.acquire() } == null || expiryTime > 0L

    /**
     * Releases with the acquired expiry, then resets both fields, so repeated calls from
     * visibility, failure and destroy release at most once.
     */
    private fun releaseCacheEntry() {
        cacheEntry?.also {
            it.release(expiryTime)
            expiryTime = -1
        }
        cacheEntry = null
    }

    override fun startRequest() {
        // The returns inside these inline lambdas exit startRequest itself, so only one failure or
        // one posted load happens per call.
        adManagerView?.also { adView ->
            adManagerRequest?.also { createdAdRequest ->
                MainThreadDispatcher.post(Runnable {
                    logDebug("Request ad.")
                    adView.loadAd(createdAdRequest)
                    markAdLoaded()
                })
                return
            }
            handleTechnicalFailure("adRequest is null")
            return
        }
        handleTechnicalFailure("adView is null")
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            // The first visible call releases the timer; later calls find no timer and do nothing
            // there.
            releaseCacheEntry()
            if (adRequest.adFormat() == AdFormat.BANNER) {
                MainThreadDispatcher.post(Runnable {
                    // The rendered view is read on the main thread because it comes from the ad
                    // view.
                    adRequest.setRenderedView(adManagerView?.toRenderedView())
                })
            }
        }
    }

    override fun destroy() {
        logDebug("Destroy.")

        // Release, the flag reset and view destruction all run together on the main thread, after
        // any earlier posted work.
        MainThreadDispatcher.post(Runnable {
            releaseCacheEntry()
            loaded = false
            adManagerView?.destroy()
        })
    }

    /**
     * The wrapping container is built once and reused; calling this before createRequest's posted
     * block has created the view throws IllegalStateException.
     */
    override fun getView(): View {
        if (containerView == null) {
            adManagerView?.also { adView ->
                containerView = adView.wrapInContainer()
            }
        }

        return checkNotNull(containerView) { "Container can't be null" }
    }

    override fun isLoaded() = loaded

    override fun createRequest(
        applicationConnector: AdConfig,
        adSettings: AdSettings,
        multiPartTrackId: AdRequestConfig
    ) {

        // If a timer applies and its acquire returns 0 or less, the request ends as a capped
        // failure and nothing is built.
        if (!canLoad()) {
            handleCappedFailure("Google Ad Exchange is already loading or loaded")
            return
        }

        // The view has to be created on the main thread, so setup runs in a posted block and this
        // call returns before the view exists.
        MainThreadDispatcher.postSafe {
            AdTrace.trace()

            val trackId = multiPartTrackId.trackId
            logDebug("Create request with trackId: $trackId")
            val context = AdManager.fetcher().context
            val adView = AdManagerAdView(context)

            val adSize: String
            // Banners ask for an adaptive size when the context provides one, then LARGE_BANNER
            // and BANNER; without it only the two fixed sizes are used. Any other format uses
            // MEDIUM_RECTANGLE alone.
            if (adRequest.adFormat() == AdFormat.BANNER) {
                val adaptiveBannerSize: AdSize? = context.getAdaptiveBannerSize()
                if (adaptiveBannerSize != null) {
                    val adSizes =
                        arrayOf(adaptiveBannerSize, AdSize.LARGE_BANNER, AdSize.BANNER)
                    // This string only describes the sizes for the reported "size" parameter; it
                    // has no effect on the view.
                    adSize =
                        "AdaptiveBanner, " + AdSize.LARGE_BANNER + ", " + AdSize.BANNER
                    adView.setAdSizes(*adSizes)
                } else {
                    val adSizes = arrayOf(AdSize.LARGE_BANNER, AdSize.BANNER)
                    adSize = AdSize.LARGE_BANNER.toString() + ", " + AdSize.BANNER
                    adView.setAdSizes(*adSizes)
                }
            } else {
                val adSizes = arrayOf(AdSize.MEDIUM_RECTANGLE)
                adSize = AdSize.MEDIUM_RECTANGLE.toString()
                adView.setAdSizes(*adSizes)
            }

            adView.setAdUnitId(trackId)

            // These parameters are stored on the shared request and reported; they are not added
            // to the SDK request that the builder produces.
            val requestParams = mutableMapOf<String, String>()
            requestParams.addRdpToParams()
            requestParams.addCoppaFlag()
            requestParams["trackId"] = trackId
            requestParams["size"] = adSize
            requestParams["appMuted"] = "true"

            val builder =
                adRequest.createRequestBuilder(formatLogMessage(""))

            builder.addRdpToAdRequest()

            adView.adListener = AdListenerImpl()
            // The view and the built request are both stored for startRequest, which fails if
            // either is null.
            adManagerView = adView
            val createdAdRequest = builder.build()
            this.adManagerRequest = createdAdRequest

            adRequest.setRequestParams(requestParams)

            AdEventReporter.reportRequestWithSdk(
                adRequest.adFormat(), adRequest.adNetworkType(), adRequest.adInstanceId(),
                requestParams, AdManager.sdkManager().getAdapterVersion(AdNetwork.GoogleSDK)
            )
        }
    }

    private inner class AdListenerImpl : AdListener() {
        override fun onAdClicked() {
            logDebug(AdEventReporter.successMessage())
        }

        override fun onAdClosed() {
            logDebug(AdEventReporter.successMessage())
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            val errorMessage =
                "errorCode: ${loadAdError.code} message: ${loadAdError.message}"
            logDebug(AdEventReporter.failureMessage(errorMessage))
            // The second argument is true only for the SDK's no-fill error code.
            finishRequest(
                "onAdFailedToLoad errorCode: $errorMessage",
                loadAdError.code == AdRequest.ERROR_CODE_NO_FILL
            )
            // The release is posted to the main thread, like the release in destroy.
            MainThreadDispatcher.post(Runnable {
                releaseCacheEntry()
            })
        }

        /**
         * The shown state here comes from the impression callback.
         */
        override fun onAdImpression() {
            logDebug(AdEventReporter.successMessage())
            markAdShown()
        }

        override fun onAdLoaded() {
            logDebug(AdEventReporter.successMessage())
            loaded = true
            onLoadSuccess()
        }

        override fun onAdOpened() {
            logDebug(AdEventReporter.successMessage())
            // Only the opened callback records a tracked event; the clicked callback only logs.
            AdEvents.trackEvent(adRequest, null)
        }
    }
}
