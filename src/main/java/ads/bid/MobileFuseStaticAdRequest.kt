/*
 * Requests a banner impression, taking the publisher id from the config's first part and the tag
 * id from its last part.
 */
package ads.bid

import adconfig.AdRequestConfig
import org.json.JSONObject
import admodel.AdInfo

internal class MobileFuseStaticAdRequest(adInfo: AdInfo, multiPartTrackId: AdRequestConfig, requestFullScreenAds: Boolean) : MobileFuseBaseAdRequest(
    multiPartTrackId.firstPart(), multiPartTrackId.lastPart(), adInfo, requestFullScreenAds) {

    init {
        setRequestName("MobileFuseApiStaticFenvaVexRequest")
    }

    override fun writeImpression(impression: JSONObject) {
        addBannerObject(impression)
    }
}
