/*
 * Builds a PubMatic native ad request from the account and placement ids carried in the request
 * config. getAdRequest returns that request once createRequest has run.
 */
package app.adapters

import ad.sdk.RealTimeBidder
import com.galvidex.adlib.store.AdSettings
import connectors.AdConfig
import model.AdInfo
import nativeads.PubmaticNativeAdRequest
import tracking.AdRequestConfig

class NativeAdRequestAdapter : RealTimeBidder() {

    private lateinit var adRequest: PubmaticNativeAdRequest

    override fun createRequest(
        connector: AdConfig,
        adSettings: AdSettings,
        adInfo: AdInfo,
        multiPartTrackId: AdRequestConfig,
    ) {
        val accountId = multiPartTrackId.accountId
        val placementId = multiPartTrackId.placementId
        // Both ids must be non-null here. A null id makes !! throw NullPointerException, and then
        // no request is stored.
        adRequest = PubmaticNativeAdRequest(accountId!!, placementId!!, adInfo, false)
    }

    override fun getAdRequest(): PubmaticNativeAdRequest = adRequest
}
