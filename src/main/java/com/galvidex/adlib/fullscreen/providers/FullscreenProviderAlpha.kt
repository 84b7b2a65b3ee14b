/*
 * Wraps adInfo and multiPartTrackId in an AlphaAdRequest flagged true. getAdRequest throws if it
 * runs before setUpRequest assigns the lateinit field.
 */
package com.galvidex.adlib.fullscreen.providers

import networkrequests.AlphaAdRequest
import providerbase.AdProviderBase
import app.fenvavex.AdRequestBase

class FullscreenProviderAlpha : AdProviderBase() {

    private lateinit var adRequest: AlphaAdRequest

    override fun setUpRequest() {
        adRequest = AlphaAdRequest(adInfo, multiPartTrackId, true)
    }

    override fun getAdRequest(): AdRequestBase {
        return adRequest
    }

}
