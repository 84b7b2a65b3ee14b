/*
 * Supplies real-time bid requests for Verve. createRequest2 builds the request through the
 * subclass's createRequest and keeps it, and createFetchRequest returns that kept request.
 * createRequest2 must run first, or the lateinit field throws.
 */
package app.adapters

import ads.bid.VerveBaseAdRequest
import app.fenvavex.AdRequestBase
import requests.AdRequestConfig
import com.galvidex.adlib.store.AdSettings
import ad.sdk.RealTimeBidder
import connectors.ApplicationConnector
import model.AdInfo

abstract class VerveBaseAdapter : RealTimeBidder() {

    private lateinit var adRequest: VerveBaseAdRequest

    override fun createRequest2(connector: ApplicationConnector, adSettings: AdSettings, adInfo: AdInfo, multiPartTrackId: AdRequestConfig) {
        logMessage("before createVerveApiRequest")
        adRequest = createRequest(adInfo, multiPartTrackId)
    }

    protected abstract fun createRequest(adInfo: AdInfo, multiPartTrackId: AdRequestConfig): VerveBaseAdRequest

    override fun createFetchRequest(): AdRequestBase {
        return adRequest
    }
}
