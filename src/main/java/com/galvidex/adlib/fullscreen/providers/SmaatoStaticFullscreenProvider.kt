/*
 * Builds a static fullscreen request from the app and placement ids, the stored user agent, the
 * advertising id and the network id. It sizes the request full_320x480 and attaches it through
 * AdapterHelper. getAdRequest returns the concrete type and needs setUpRequest to have run.
 */
package com.galvidex.adlib.fullscreen.providers

import adapters.AdapterHelper
import com.galvidex.adlib.managers.AdManager
import com.galvidex.adlib.store.AdStore
import networkrequests.SmaatoStaticAdRequest
import providerbase.StaticAdProviderBase
import types.AdFormat

/**
 * Smaato static fullscreen provider. App-open ads are requested as "splash", all others as "display".
 */
class SmaatoStaticFullscreenProvider : StaticAdProviderBase() {

    private lateinit var smaatoApiStaticAdRequest: SmaatoStaticAdRequest

    override fun setUpRequest() {
        // The last argument is fixed from adInfo.adFormat at setup time, so a later change of
        // format does not alter a request already built.
        smaatoApiStaticAdRequest = SmaatoStaticAdRequest(
            multiPartTrackId.getAppId(),
            multiPartTrackId.getPlacementId(),
            AdStore.getInstance().getUserAgent(),
            AdManager.getAdvertisingId(),
            adInfo.networkId,
            if (adInfo.adFormat == AdFormat.APP_OPEN) "splash" else "display"
        ).apply {
            setAdSize("full_320x480")

            AdapterHelper.attach(this, AdStore.getInstance())
        }
    }

    override fun getAdRequest(): SmaatoStaticAdRequest {
        return smaatoApiStaticAdRequest
    }

}
