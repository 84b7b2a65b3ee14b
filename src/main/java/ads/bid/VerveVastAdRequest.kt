/*
 * Requests a video impression with the same config mapping as the static variant.
 */
package ads.bid

import adsize.AdSizeConstants
import adconfig.AdRequestConfig
import org.json.JSONObject
import admodel.AdInfo

internal class VerveVastAdRequest(adInfo: AdInfo, multiPartTrackId: AdRequestConfig, requestFullScreenAds: Boolean)
    : VerveBaseAdRequest(multiPartTrackId.firstPart(), multiPartTrackId.lastPart(), adInfo, requestFullScreenAds) {

    init {
        setRequestName("VerveAPIVastAdRequest")
    }

    override fun writeImpression(impression: JSONObject) {
        val videoJsonObject = addVideoObject(impression)

        // Only non-full-screen requests get fixed w and h from AdSizeConstants; full-screen ones
        // keep what addVideoObject wrote.
        if (!isFullScreen()) {
            videoJsonObject.put("w", AdSizeConstants.AD_WIDTH)
            videoJsonObject.put("h", AdSizeConstants.AD_HEIGHT)
        }
    }
}
