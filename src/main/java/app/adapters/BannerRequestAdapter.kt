/*
 * Builds a Vrtcal native ad request for a real-time bid. createRequest stores it, and getAdRequest
 * returns it with its concrete type.
 */
package app.adapters

import ad.sdk.RealTimeBidder
import com.galvidex.adlib.store.AdSettings
import connectors.AdConfig
import model.AdInfo
import nativeads.VrtcalNativeAdRequest
import tracking.AdRequestConfig

class BannerRequestAdapter : RealTimeBidder() {

    /**
     * Assigned only in createRequest. A getAdRequest call before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adRequest: VrtcalNativeAdRequest

    override fun createRequest(
        connector: AdConfig,
        adSettings: AdSettings,
        adInfo: AdInfo,
        multiPartTrackId: AdRequestConfig,
    ) {
        adRequest = VrtcalNativeAdRequest(adInfo, multiPartTrackId, false)
    }

    override fun getAdRequest(): VrtcalNativeAdRequest = adRequest
}
