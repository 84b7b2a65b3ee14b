/*
 * Wraps a MAX interstitial so that it is its own SDK listener and forwards each callback to at
 * most one attached listener. getInstance keeps two process-wide instances, one per
 * isAppLovinSdkStatic value, and hands one out only when it is not already claimed, marking it
 * ready. The claimer then calls setAdListener, which replays a load that finished while no
 * listener was attached, and clearAdListener releases the claim. All claim and pending-ad state is
 * guarded by one companion lock shared by both instances.
 */
package ads.interstitial

import android.annotation.SuppressLint
import android.app.Activity

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd

import threading.MainThreadDispatcher

internal class AppLovinInterstitialAd(placementId: String, activity: Activity?) :
    MaxInterstitialAd(placementId, activity), MaxAdListener {

    /**
     * True while a caller of getInstance holds this instance; setAdListener does nothing unless it
     * is true.
     */
    private var ready = false
    private var listener: MaxAdListener? = null
    /**
     * Together with pendingAd, holds a successful load that arrived while listener was null, until
     * setAdListener delivers it.
     */
    private var hasPendingAd = false
    private var pendingAd: MaxAd? = null

    init {
        // Registers itself with the SDK base class so that every callback passes through the
        // overrides below.
        setListener(this)
    }

    /**
     * Example: a load finishes with no listener, so hasPendingAd becomes true; this call then
     * posts onAdLoaded to the new listener through MainThreadDispatcher after 100 ms and clears
     * the pending state so it is delivered only once.
     */
    fun setAdListener(adListener: MaxAdListener) = synchronized(lock) {
        if (ready) {
            this.listener = adListener
            if (hasPendingAd) {
                val myPendingAd = pendingAd
                if (myPendingAd != null) {
                    MainThreadDispatcher.postDelayed({
                        adListener.onAdLoaded(myPendingAd)
                    }, 100L)
                }
                hasPendingAd = false
                pendingAd = null
            }
        }
    }

    /**
     * Releases the claim; a load that completes afterwards is kept as pending rather than
     * forwarded.
     */
    fun clearAdListener() = synchronized(lock) {
        this.listener = null
        this.ready = false
    }

    override fun onAdLoaded(ad: MaxAd) {
        // Runs under the same lock as setAdListener, so an ad is either forwarded or stored, never
        // lost between the null check and the assignment.
        synchronized(lock) {
            if (listener == null) {
                hasPendingAd = true
                pendingAd = ad
            } else {
                listener?.onAdLoaded(ad)
            }
        }
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        listener?.onAdLoadFailed(adUnitId, error)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        listener?.onAdDisplayed(ad)
    }

    override fun onAdHidden(ad: MaxAd) {
        listener?.onAdHidden(ad)
    }

    override fun onAdClicked(ad: MaxAd) {
        listener?.onAdClicked(ad)
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        listener?.onAdDisplayFailed(ad, error)
    }

    companion object {
        /**
         * A single lock for both instances and for getInstance, so claiming and listener changes
         * are serialized across them.
         */
        private val lock = Any()
        @SuppressLint("StaticFieldLeak")
        private lateinit var INTERSTITIAL_STATIC: AppLovinInterstitialAd
        @SuppressLint("StaticFieldLeak")
        private lateinit var INTERSTITIAL_VIDEO: AppLovinInterstitialAd

        // Returns null while the shared instance is already in use
        fun getInstance(
            placementId: String,
            activity: Activity?,
            isAppLovinSdkStatic: Boolean
        ): AppLovinInterstitialAd? = synchronized(lock) {
            if (isAppLovinSdkStatic) {
                if (!::INTERSTITIAL_STATIC.isInitialized) {
                    INTERSTITIAL_STATIC = AppLovinInterstitialAd(placementId, activity)
                }
            } else {
                if (!::INTERSTITIAL_VIDEO.isInitialized) {
                    INTERSTITIAL_VIDEO = AppLovinInterstitialAd(placementId, activity)
                }
            }
            // Example: the first call with true creates INTERSTITIAL_STATIC and returns it with
            // ready set; a second call with true returns null until clearAdListener runs.
            // placementId and activity from later calls are ignored.
            when (isAppLovinSdkStatic) {
                true -> INTERSTITIAL_STATIC
                false -> INTERSTITIAL_VIDEO
            }.takeUnless { it.ready }?.also { it.ready = true }
        }
    }
}
