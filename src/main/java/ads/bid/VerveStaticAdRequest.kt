/*
 * Requests a banner impression, with the app token from the config's first part and the zone id
 * from its last part.
 */
package ads.bid

import adconfig.AdRequestConfig
import org.json.JSONObject
import admodel.AdInfo

internal class VerveStaticAdRequest(adInfo: AdInfo, multiPartTrackId: AdRequestConfig, requestFullScreenAds: Boolean)
    : VerveBaseAdRequest(multiPartTrackId.firstPart(), multiPartTrackId.lastPart(), adInfo, requestFullScreenAds) {

    init {
        setRequestName("VerveAPIStaticAdRequest")
    }

    override fun writeImpression(impression: JSONObject) {
        addBannerObject(impression)
    }
}
