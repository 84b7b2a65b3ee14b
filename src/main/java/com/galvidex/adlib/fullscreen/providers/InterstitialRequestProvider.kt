/*
 * Builds an interstitial ad request from the app and placement ids, the stored user agent, the
 * advertising id and the network id. It marks the request full_320x480 with type interstitial and
 * attaches it through AdapterHelper. getAdRequest returns the concrete type, so setUpRequest must
 * run first.
 */
package com.galvidex.adlib.fullscreen.providers

import adapters.AdapterHelper
import com.galvidex.adlib.managers.AdManager
import com.galvidex.adlib.store.AdStore
import networkrequests.InterstitialAdRequest
import providerbase.StaticAdProviderBase

class InterstitialRequestProvider : StaticAdProviderBase() {

    private lateinit var adRequest: InterstitialAdRequest

    override fun setUpRequest() {
        adRequest = InterstitialAdRequest(
            multiPartTrackId.getAppId(),
            multiPartTrackId.getPlacementId(),
            AdStore.getInstance().getUserAgent(),
            AdManager.getAdvertisingId(),
            adInfo.networkId
        ).apply {
            setAdSize("full_320x480")
            setAdType("interstitial")

            AdapterHelper.attach(this, AdStore.getInstance())
        }
    }

    override fun getAdRequest(): InterstitialAdRequest = adRequest

}
