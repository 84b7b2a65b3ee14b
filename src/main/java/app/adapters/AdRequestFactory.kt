/*
 * Hands the Verve base adapter a Verve VAST ad request built from the given ad info and request
 * config.
 */
package app.adapters

import ads.bid.VerveBaseAdRequest
import ads.bid.VerveVastAdRequest
import model.AdInfo
import tracking.AdRequestConfig

class AdRequestFactory : VerveBaseAdapter() {

    override fun buildAdRequest(adInfo: AdInfo, multiPartTrackId: AdRequestConfig): VerveBaseAdRequest =
        VerveVastAdRequest(adInfo, multiPartTrackId, false)
}
