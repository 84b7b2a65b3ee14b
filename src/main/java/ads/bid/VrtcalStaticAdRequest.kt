/*
 * Requests a banner impression; only the config's last part is used, as the placement id, and any
 * other parts are ignored.
 */
package ads.bid

import adconfig.AdRequestConfig
import org.json.JSONObject
import admodel.AdInfo

internal class VrtcalStaticAdRequest(adInfo: AdInfo, multiPartTrackId: AdRequestConfig, requestFullScreenAds: Boolean)
    : VrtcalBaseAdRequest(multiPartTrackId.lastPart(), adInfo, requestFullScreenAds) {

    init {
        setRequestName("VrtcalApiStaticAdRequest")
    }

    override fun writeImpression(impression: JSONObject) {
        addBannerObject(impression)
    }
}
