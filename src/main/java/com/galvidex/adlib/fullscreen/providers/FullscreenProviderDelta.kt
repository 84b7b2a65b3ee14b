/*
 * Wraps adInfo and multiPartTrackId in a VerveStaticAdRequest flagged true. getAdRequest returns
 * it, and throws if it is called before setUpRequest assigns the lateinit field.
 */
package com.galvidex.adlib.fullscreen.providers

import ads.bid.VerveStaticAdRequest
import providerbase.AdProviderBase
import app.fenvavex.AdRequestBase

class FullscreenProviderDelta : AdProviderBase() {

    private lateinit var adRequest: VerveStaticAdRequest

    override fun setUpRequest() {
        adRequest = VerveStaticAdRequest(adInfo, multiPartTrackId, true)
    }

    override fun getAdRequest(): AdRequestBase {
        return adRequest
    }

}
