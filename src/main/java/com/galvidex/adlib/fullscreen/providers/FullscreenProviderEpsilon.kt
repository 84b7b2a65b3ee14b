/*
 * Wraps adInfo and multiPartTrackId in a VerveVastAdRequest flagged true. getAdRequest returns it,
 * and throws if it is called before setUpRequest assigns the lateinit field.
 */
package com.galvidex.adlib.fullscreen.providers

import ads.bid.VerveVastAdRequest
import providerbase.AdProviderBase
import app.fenvavex.AdRequestBase

class FullscreenProviderEpsilon : AdProviderBase() {

    private lateinit var adRequest: VerveVastAdRequest

    override fun setUpRequest() {
        adRequest = VerveVastAdRequest(adInfo, multiPartTrackId, true)
    }

    override fun getAdRequest(): AdRequestBase {
        return adRequest
    }

}
