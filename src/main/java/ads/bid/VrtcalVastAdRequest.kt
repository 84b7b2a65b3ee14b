/*
 * Requests a video impression using the config's last part as the placement id, like the static
 * variant.
 */
package ads.bid

import adconfig.AdRequestConfig
import org.json.JSONObject
import admodel.AdInfo

internal class VrtcalVastAdRequest(adInfo: AdInfo, multiPartTrackId: AdRequestConfig, requestFullScreenAds: Boolean)
    : VrtcalBaseAdRequest(multiPartTrackId.lastPart(), adInfo, requestFullScreenAds) {

    init {
        setRequestName("VrtcalVastAdRequest")
    }

    override fun writeImpression(impression: JSONObject) {
        addVideoObject(impression)
    }
}
