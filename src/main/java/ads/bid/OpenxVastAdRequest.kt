/*
 * Uses the same config mapping as the static variant (first part, part 1, last part), but the
 * impression carries a video object instead of a banner.
 */
package ads.bid

import adconfig.AdRequestConfig
import org.json.JSONObject
import admodel.AdInfo

internal class OpenxVastAdRequest(adInfo: AdInfo, multiPartTrackId: AdRequestConfig, requestFullScreenAds: Boolean)
    : OpenxBaseAdRequest(multiPartTrackId.firstPart(), multiPartTrackId.getPart(1), multiPartTrackId.lastPart(), adInfo, requestFullScreenAds) {

    init {
        setRequestName("OpenxVastAdRequest")
    }

    override fun writeImpression(impression: JSONObject) {
        addVideoObject(impression)
    }
}
