/*
 * Builds an OpenX VAST ad request for a real-time bid. createRequest stores it and getAdRequest
 * returns it, so createRequest must be called first.
 */
package app.adapters

import ad.sdk.RealTimeBidder
import ads.bid.OpenxVastAdRequest
import app.fenvavex.AdRequest
import com.galvidex.adlib.store.AdSettings
import connectors.AdConfig
import model.AdInfo
import tracking.AdRequestConfig

class NativeRequestAdapter : RealTimeBidder() {

    /**
     * Set only by createRequest. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var adRequest: OpenxVastAdRequest

    override fun createRequest(
        connector: AdConfig,
        adSettings: AdSettings,
        adInfo: AdInfo,
        multiPartTrackId: AdRequestConfig,
    ) {
        adRequest = OpenxVastAdRequest(adInfo, multiPartTrackId, false)
    }

    override fun getAdRequest(): AdRequest = adRequest
}
