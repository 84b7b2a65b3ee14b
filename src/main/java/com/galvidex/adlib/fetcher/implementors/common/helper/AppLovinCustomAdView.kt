/*
 * Wraps an AppLovin MaxAdView as one shared banner view and one shared MREC view, which obtainView
 * hands out at most once until clearListeners is called. The view is its own ad and revenue
 * listener and forwards each callback to the listeners given to setListeners. A load that finishes
 * before any listener is set is held as a pending ad and delivered on the main thread once
 * listeners arrive. One lock, shared by both views, guards all of this state; callers obtain the
 * view, set listeners, then clear them to make the view obtainable again.
 */
package com.galvidex.adlib.fetcher.implementors.common.helper

import android.annotation.SuppressLint
import android.view.Gravity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.galvidex.adlib.managers.AdManager
import util.MainThreadDispatcher

internal class AppLovinCustomAdView(
    placementId: String,
    isBanner: Boolean
) : MaxAdView(
    placementId,
    if (isBanner) MaxAdFormat.BANNER else MaxAdFormat.MREC,
    AdManager.getConfig().hostActivity
), MaxAdViewAdListener, MaxAdRevenueListener {

    /**
     * Set by obtainView when the view is handed out and cleared by clearListeners; setListeners
     * ignores calls while it is false.
     */
    private var loadRequested = false
    private var adListener: MaxAdViewAdListener? = null
    private var adRevenueListener: MaxAdRevenueListener? = null

    /**
     * Only the latest early load is kept; a second load before listeners are set replaces the
     * first.
     */
    private var hasPendingAd = false
    private var pendingAd: MaxAd? = null

    init {
        // View params
        gravity = Gravity.CENTER

        // refresh should be handled manually
        setExtraParameter("allow_pause_auto_refresh_immediately", "true")
        // With auto refresh stopped, new ads arrive only from explicit loads.
        stopAutoRefresh()

        // set listeners
        setListener(this)
        setRevenueListener(this)
    }

    /**
     * Listeners passed before obtainView has marked the view, or after clearListeners, are dropped
     * rather than stored. A pending ad is delivered 100 ms later through the main thread
     * dispatcher, outside the lock.
     */
    fun setListeners(adListener: MaxAdViewAdListener, adRevenueListener: MaxAdRevenueListener) {
        synchronized(lock) {
            if (loadRequested) {
                this.adListener = adListener
                this.adRevenueListener = adRevenueListener

                // pending ad is set and we have valid listener - notify
                if (hasPendingAd) {
                    pendingAd?.let { ad ->
                        MainThreadDispatcher.postDelayed({ notifyAdLoaded(adListener, ad) }, 100)
                    }
                    hasPendingAd = false
                    pendingAd = null
                }
            }
        }
    }

    /**
     * A pending ad is not cleared here, so the next holder that sets listeners may receive an ad
     * loaded earlier.
     */
    fun clearListeners() {
        synchronized(lock) {
            adListener = null
            adRevenueListener = null
            loadRequested = false
        }
    }

    override fun onAdClicked(maxAd: MaxAd) {
        adListener?.onAdClicked(maxAd)
    }

    override fun onAdLoaded(maxAd: MaxAd) {
        // The listener is read under the lock but called only after the lock is released.
        val listener = synchronized(lock) {
            adListener.also {
                if (it == null) {
                    hasPendingAd = true
                    pendingAd = maxAd
                }
            }
        }
        listener?.onAdLoaded(maxAd)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        adListener?.onAdLoadFailed(adUnitId, error)
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
        adListener?.onAdDisplayed(maxAd)
    }

    override fun onAdHidden(maxAd: MaxAd) {
        adListener?.onAdHidden(maxAd)
    }

    override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
        adListener?.onAdDisplayFailed(maxAd, error)
    }

    override fun onAdExpanded(maxAd: MaxAd) {
        adListener?.onAdExpanded(maxAd)
    }

    override fun onAdCollapsed(maxAd: MaxAd) {
        adListener?.onAdCollapsed(maxAd)
    }

    override fun onAdRevenuePaid(maxAd: MaxAd) {
        adRevenueListener?.onAdRevenuePaid(maxAd)
    }

    /**
     * Provider of the shared banner and LREC AppLovinCustomAdViews.
     */
    companion object ViewProvider {
        private val lock = Any()

        private fun notifyAdLoaded(listener: MaxAdViewAdListener, ad: MaxAd) {
            listener.onAdLoaded(ad)
        }

        @SuppressLint("StaticFieldLeak")
        private var bannerInstance: AppLovinCustomAdView? = null

        @SuppressLint("StaticFieldLeak")
        private var lrecInstance: AppLovinCustomAdView? = null

        /**
         * placementId is used only when the view for that type is first created; later calls
         * return the existing view whatever id they pass. The method returns null while that view
         * is already handed out.
         */
        fun obtainView(placementId: String, isBanner: Boolean): AppLovinCustomAdView? {
            synchronized(lock) {
                if (isBanner) {
                    if (bannerInstance == null) {
                        bannerInstance = AppLovinCustomAdView(placementId, true)
                    }
                } else {
                    if (lrecInstance == null) {
                        lrecInstance = AppLovinCustomAdView(placementId, false)
                    }
                }

                val customAdView = if (isBanner) {
                    bannerInstance
                        ?: throw UninitializedPropertyAccessException("lateinit property BANNER_AD_VIEW has not been initialized")
                } else {
                    lrecInstance
                        ?: throw UninitializedPropertyAccessException("lateinit property LREC_AD_VIEW has not been initialized")
                }
                // a view is handed out only once until its listeners are cleared
                if (!customAdView.loadRequested) {
                    customAdView.loadRequested = true
                    return customAdView
                }
                return null
            }
        }
    }
}
