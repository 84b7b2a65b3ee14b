/*
 * Builds a fullscreen request from params 0, 1 and 2 of multiPartTrackId, read as zone, width and
 * height, each parsed with a default of 0. It adds the application id that AdManager holds for the
 * network type from getAdNetwork, plus adInfo.
 */
package com.galvidex.adlib.fullscreen.providers

import com.galvidex.adlib.managers.AdManager
import networkrequests.RubiconAdRequest
import providerbase.AdProviderBase
import app.fenvavex.AdRequestBase
import types.AdNetworkType
import util.ParamParser

/**
 * Fullscreen ad provider for Rubicon.
 */
class RubiconFullscreenProvider : AdProviderBase() {

    private lateinit var adRequest: RubiconAdRequest

    override fun setUpRequest() {
        adRequest = RubiconAdRequest(getZone(), getApplicationId(), getWidth(), getHeight(), adInfo)
    }

    /**
     * Open so a subclass can point getApplicationId at another network type. The default is
     * RubiconApi.
     */
    protected open fun getAdNetwork(): AdNetworkType = AdNetworkType.RubiconApi

    override fun getAdRequest(): AdRequestBase = adRequest

    fun getApplicationId(): String = AdManager.getInstance().getApplicationId(getAdNetwork())
    private fun getZone(): Int = ParamParser.parseIntOrDefault(multiPartTrackId.getParam(0), 0)
    private fun getWidth(): Int = ParamParser.parseIntOrDefault(multiPartTrackId.getParam(1), 0)
    private fun getHeight(): Int = ParamParser.parseIntOrDefault(multiPartTrackId.getParam(2), 0)
}
