/*
 * A Verve adapter whose request is a VerveStaticAdRequest built with false as its third argument.
 */
package app.adapters

import ads.bid.VerveBaseAdRequest
import ads.bid.VerveStaticAdRequest
import requests.AdRequestConfig
import model.AdInfo

class VerveStaticAdapter : VerveBaseAdapter() {

    override fun createRequest(adInfo: AdInfo, multiPartTrackId: AdRequestConfig): VerveBaseAdRequest {
        return VerveStaticAdRequest(adInfo, multiPartTrackId, false)
    }

}
