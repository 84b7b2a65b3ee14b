/*
 * Marks adInfo as RTB-enabled, then builds a DefaultAdRequest from the stored config and the bid
 * id. initRequest must run before getAdRequest, since adRequest is lateinit.
 */
package com.galvidex.adlib.fullscreen.providers

import base.AdInfoRequestProvider
import bid.DefaultAdRequest
import com.galvidex.adlib.store.AdStore
import request.AdRequest

internal class DefaultRequestProvider : AdInfoRequestProvider() {

    private lateinit var adRequest: DefaultAdRequest

    override fun initRequest() {
        adInfo.rtbEnabled = true
        adRequest = DefaultAdRequest(AdStore.getInstance().config, adInfo.bidId)
    }

    override fun getAdRequest(): AdRequest = adRequest
}
