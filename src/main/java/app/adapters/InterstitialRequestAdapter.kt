/*
 * Builds a Vrtcal VAST ad request for a real-time bid. createRequest stores the request and
 * getAdRequest returns it, so createRequest must run first.
 */
package app.adapters

import ad.sdk.RealTimeBidder
import ads.bid.VrtcalVastAdRequest
import app.fenvavex.AdRequest
import com.galvidex.adlib.store.AdSettings
import connectors.AdConfig
import model.AdInfo
import tracking.AdRequestConfig

class InterstitialRequestAdapter : RealTimeBidder() {

    /**
     * Set only by createRequest. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adRequest: VrtcalVastAdRequest

    override fun createRequest(
        connector: AdConfig,
        adSettings: AdSettings,
        adInfo: AdInfo,
        multiPartTrackId: AdRequestConfig,
    ) {
        adRequest = VrtcalVastAdRequest(adInfo, multiPartTrackId, false)
    }

    override fun getAdRequest(): AdRequest = adRequest
}
