/*
 * Marks adInfo as RTB-enabled, then builds a VungleAdRequest from the stored config, the placement
 * id and the bid id. initRequest must run before getAdRequest, since adRequest is lateinit.
 */
package com.galvidex.adlib.fullscreen.providers

import base.AdInfoRequestProvider
import bid.VungleAdRequest
import com.galvidex.adlib.store.AdStore
import request.AdRequest

internal class VungleRequestProvider: AdInfoRequestProvider() {

    private lateinit var adRequest: VungleAdRequest

    override fun initRequest() {
        adInfo.rtbEnabled = true
        adRequest = VungleAdRequest(AdStore.getInstance().config, adInfo.placementId, adInfo.bidId)
    }

    override fun getAdRequest(): AdRequest = adRequest
}
