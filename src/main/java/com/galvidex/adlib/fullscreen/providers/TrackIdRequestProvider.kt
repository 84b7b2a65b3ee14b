/*
 * Creates a TrackIdAdRequest from the full track id and adInfo in initRequest, and getAdRequest
 * returns it typed as TrackIdAdRequest.
 */
package com.galvidex.adlib.fullscreen.providers

import base.MultiPartRequestProvider
import bid.TrackIdAdRequest

internal class TrackIdRequestProvider : MultiPartRequestProvider() {

    private lateinit var adRequest: TrackIdAdRequest

    override fun initRequest() {
        adRequest = TrackIdAdRequest(multiPartTrackId.fullTrackId, adInfo, true)
    }

    override fun getAdRequest(): TrackIdAdRequest = adRequest
}
