/*
 * Requests a banner impression, reading the publisher id, app id and tag id from the config's
 * first part, part 1 and last part.
 */
package ads.bid

import adconfig.AdRequestConfig
import org.json.JSONObject
import admodel.AdInfo

internal class OpenxStaticAdRequest(adInfo: AdInfo, multiPartTrackId: AdRequestConfig, requestFullScreenAds: Boolean)
    : OpenxBaseAdRequest(multiPartTrackId.firstPart(), multiPartTrackId.getPart(1), multiPartTrackId.lastPart(), adInfo, requestFullScreenAds) {

    init {
        setRequestName("OpenxApiStaticAdRequest")
    }

    override fun writeImpression(impression: JSONObject) {
        addBannerObject(impression)
    }
}
