/*
 * Creates a PlacementAdRequest from the full track id and adInfo in initRequest. getAdRequest
 * returns that narrower type and throws if it is called before initRequest.
 */
package com.galvidex.adlib.fullscreen.providers

import base.MultiPartRequestProvider
import bid.PlacementAdRequest

internal class PlacementRequestProvider : MultiPartRequestProvider() {

    private lateinit var adRequest: PlacementAdRequest

    override fun initRequest() {
        adRequest = PlacementAdRequest(multiPartTrackId.fullTrackId, adInfo, true)
    }

    override fun getAdRequest(): PlacementAdRequest = adRequest
}
