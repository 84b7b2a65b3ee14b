/*
 * Builds a banner-type ad request for a fullscreen slot. It uses the app and placement ids from
 * multiPartTrackId, the stored user agent, the advertising id and the network id, sizes the
 * request full_320x480 and attaches it through AdapterHelper. setUpRequest must run before
 * getAdRequest reads the lateinit field.
 */
package com.galvidex.adlib.fullscreen.providers

import adapters.AdapterHelper
import com.galvidex.adlib.managers.AdManager
import com.galvidex.adlib.store.AdStore
import networkrequests.BannerAdRequest
import providerbase.StaticAdProviderBase
import app.fenvavex.AdRequestBase

class FullscreenBannerProvider : StaticAdProviderBase() {

    private lateinit var adRequest: BannerAdRequest

    override fun setUpRequest() {
        adRequest = BannerAdRequest(
            false,
            false,
            multiPartTrackId.getAppId(),
            multiPartTrackId.getPlacementId(),
            AdStore.getInstance().getUserAgent(),
            AdManager.getAdvertisingId(),
            adInfo.networkId
        ).apply {
            setAdSize("full_320x480")

            AdapterHelper.attach(this, AdStore.getInstance())
        }
    }

    override fun getAdRequest(): AdRequestBase {
        return adRequest
    }

}
