/*
 * Wraps the ad info and request config in an AlternateAdRequest for the real-time bidder.
 * createRequest must run before createFetchRequest hands that request out.
 */
package app.adapters

import ad.sdk.RealTimeBidder
import adinfo.AdInfo
import ads.bid.AlternateAdRequest
import app.fenvavex.FenvaVexRequest
import com.galvidex.adlib.store.AdSettings
import connector.AdConfig
import tracking.AdRequestConfig

class AlternateAdRequestProvider : RealTimeBidder() {

    private lateinit var adRequest: AlternateAdRequest

    override fun createRequest(
        connector: AdConfig,
        adSettings: AdSettings,
        adInfo: AdInfo,
        multiPartTrackId: AdRequestConfig
    ) {
        // Each call replaces the stored request, so createFetchRequest returns the one from the
        // latest call.
        adRequest = AlternateAdRequest(adInfo, multiPartTrackId, false)
    }

    override fun createFetchRequest(): FenvaVexRequest {
        return adRequest
    }
}
