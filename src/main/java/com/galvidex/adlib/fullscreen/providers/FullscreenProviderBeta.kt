/*
 * Wraps adInfo and multiPartTrackId in a BetaAdRequest flagged true. Calling getAdRequest before
 * setUpRequest throws, because the lateinit field is still unset.
 */
package com.galvidex.adlib.fullscreen.providers

import networkrequests.BetaAdRequest
import providerbase.AdProviderBase
import app.fenvavex.AdRequestBase

class FullscreenProviderBeta : AdProviderBase() {

    private lateinit var adRequest: BetaAdRequest

    override fun setUpRequest() {
        adRequest = BetaAdRequest(adInfo, multiPartTrackId, true)
    }

    override fun getAdRequest(): AdRequestBase {
        return adRequest
    }

}
