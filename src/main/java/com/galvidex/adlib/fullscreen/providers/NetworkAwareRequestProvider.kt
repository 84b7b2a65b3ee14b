/*
 * Builds a NetworkAwareAdRequest for the full track id. It fills in the account, platform, user
 * agent, bundle, session, advertising id, ad info, size and connection type from the app's stores
 * and the device.
 */
package com.galvidex.adlib.fullscreen.providers

import android.content.Context
import android.net.ConnectivityManager
import base.AdInfoRequestProvider
import bid.NetworkAwareAdRequest
import com.galvidex.adlib.managers.AdManager
import com.galvidex.adlib.store.AdStore
import common.AdSizeConstants
import request.AdRequest
import utils.UserAgentHelper

internal class NetworkAwareRequestProvider : AdInfoRequestProvider() {

    private lateinit var adRequest: NetworkAwareAdRequest

    /**
     * getAdRequest depends on this having run, since adRequest is lateinit.
     */
    override fun initRequest() {
        adRequest = NetworkAwareAdRequest(multiPartTrackId.fullTrackId).apply {
            accountId = AdStore.getInstance().accountId
            platform = AdStore.getInstance().platform
            userAgent = UserAgentHelper.getUserAgent(context)
            bundleId = context.packageName
            adTypes = "3,5"
            sessionId = AdManager.getSessionId()
            setAdvertisingId(AdManager.getAdvertisingId())
            setAdInfo(adInfo)
            setSize(AdSizeConstants.WIDTH, AdSizeConstants.HEIGHT)
            // Only the active network's type is checked. Wifi yields wifi, and any other active
            // network, such as mobile data, yields carrier.
            val cm = host.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = cm.activeNetworkInfo
            // no active network is reported as wifi
            connectionType = if (netInfo != null && netInfo.type != ConnectivityManager.TYPE_WIFI) "carrier" else "wifi"
        }
    }

    override fun getAdRequest(): AdRequest = adRequest
}
