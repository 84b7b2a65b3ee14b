/*
 * Builds an OpenxStaticAdRequest from the provider's adInfo and multi-part track id in
 * initRequest. Because adRequest is lateinit, getAdRequest throws if it is called before
 * initRequest.
 */
package com.galvidex.adlib.fullscreen.providers

import base.MultiPartRequestProvider
import ads.bid.OpenxStaticAdRequest
import request.AdRequest

internal class CombinedRequestProvider : MultiPartRequestProvider() {

    private lateinit var adRequest: OpenxStaticAdRequest

    override fun initRequest() {
        adRequest = OpenxStaticAdRequest(adInfo, multiPartTrackId, true)
    }

    override fun getAdRequest(): AdRequest = adRequest
}
