/*
 * Creates an InMobiNativeAdRequest from the full track id and adInfo when initRequest runs.
 * getAdRequest exposes it as a plain AdRequest.
 */
package com.galvidex.adlib.fullscreen.providers

import base.MultiPartRequestProvider
import nativeads.InMobiNativeAdRequest
import request.AdRequest

internal class TrackedRequestProvider : MultiPartRequestProvider() {

    private lateinit var adRequest: InMobiNativeAdRequest

    override fun initRequest() {
        adRequest = InMobiNativeAdRequest(multiPartTrackId.fullTrackId, adInfo, true)
    }

    override fun getAdRequest(): AdRequest = adRequest
}
