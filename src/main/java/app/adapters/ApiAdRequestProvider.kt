/*
 * Builds a native ad request from only the track id and the ad info. createFetchRequest returns it
 * as its concrete type rather than the general fetch request type.
 */
package app.adapters

import ad.sdk.RealTimeBidder
import adinfo.AdInfo
import com.galvidex.adlib.store.AdSettings
import connector.AdConfig
import nativeads.InMobiNativeAdRequest
import tracking.AdRequestConfig

class ApiAdRequestProvider : RealTimeBidder() {

    private lateinit var adRequest: InMobiNativeAdRequest

    override fun createRequest(
        connector: AdConfig,
        adSettings: AdSettings,
        adInfo: AdInfo,
        multiPartTrackId: AdRequestConfig
    ) {
        // Only the track id is taken from the config; its other fields do not reach this request.
        val trackId = multiPartTrackId.trackId
        adRequest = InMobiNativeAdRequest(trackId, adInfo, false)
    }

    /**
     * Throws if called before createRequest, because the lateinit field is still unset.
     */
    override fun createFetchRequest(): InMobiNativeAdRequest {
        return adRequest
    }
}
