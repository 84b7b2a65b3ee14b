/*
 * Builds a MobileFuse static ad request for a real-time bid. createRequest stores the request and
 * getAdRequest returns it, so createRequest must run first.
 */
package app.adapters

import ad.sdk.RealTimeBidder
import ads.bid.MobileFuseStaticAdRequest
import app.fenvavex.AdRequest
import com.galvidex.adlib.store.AdSettings
import connectors.AdConfig
import model.AdInfo
import tracking.AdRequestConfig

class AppOpenRequestAdapter : RealTimeBidder() {

    /**
     * Set only by createRequest. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adRequest: MobileFuseStaticAdRequest

    override fun createRequest(
        connector: AdConfig,
        adSettings: AdSettings,
        adInfo: AdInfo,
        multiPartTrackId: AdRequestConfig,
    ) {
        adRequest = MobileFuseStaticAdRequest(adInfo, multiPartTrackId, false)
    }

    override fun getAdRequest(): AdRequest = adRequest
}
