/*
 * Wraps adInfo and multiPartTrackId in a VrtcalStaticAdRequest flagged true. getAdRequest returns
 * it, and throws if it is called before setUpRequest assigns the lateinit field.
 */
package com.galvidex.adlib.fullscreen.providers

import ads.bid.VrtcalStaticAdRequest
import providerbase.AdProviderBase
import app.fenvavex.AdRequestBase

class FullscreenProviderZeta : AdProviderBase() {

    private lateinit var adRequest: VrtcalStaticAdRequest

    override fun setUpRequest() {
        adRequest = VrtcalStaticAdRequest(adInfo, multiPartTrackId, true)
    }

    override fun getAdRequest(): AdRequestBase {
        return adRequest
    }

}
