/*
 * Wraps adInfo and multiPartTrackId in a GammaAdRequest flagged true. Calling getAdRequest before
 * setUpRequest throws, because the lateinit field is still unset.
 */
package com.galvidex.adlib.fullscreen.providers

import networkrequests.GammaAdRequest
import providerbase.AdProviderBase
import app.fenvavex.AdRequestBase

class FullscreenProviderGamma : AdProviderBase() {

    private lateinit var adRequest: GammaAdRequest

    override fun setUpRequest() {
        adRequest = GammaAdRequest(adInfo, multiPartTrackId, true)
    }

    override fun getAdRequest(): AdRequestBase {
        return adRequest
    }

}
