/*
 * Builds bid requests to a fixed endpoint for an app token and zone id. Both are registered as the
 * apptoken and zoneid parameters at construction, and the app token also becomes the app object's
 * id. writeObject adds only the test flag and the zone id as the impression tagid.
 */
package ads.bid

import app.fenvavex.AdRequestBase
import app.fenvavex.AdRequestConstants
import com.galvidex.adlib.store.AdStore
import org.json.JSONObject
import admodel.AdInfo

internal abstract class VerveBaseAdRequest(appToken: String, zoneId: String, adInfo: AdInfo, requestFullScreenAds: Boolean) : AdRequestBase(URL,
    adInfo
) {
    private val zoneId: String

    init {
        setRequestName("VerveAPIBaseAdRequest")
        addParameter("apptoken", appToken)
        addParameter("zoneid", zoneId)
        setRequestFullScreenAds(requestFullScreenAds)
        this.zoneId = zoneId
        setObjectId(AdRequestConstants.RequestObjectType.APP, appToken)
    }

    protected override fun writeObject(objectName: AdRequestConstants.RequestObjectType, jsonObject: JSONObject) {
        if (objectName == AdRequestConstants.RequestObjectType.REQUEST) {
            // 1 in test mode, else 0.
            jsonObject.put("test", if (AdStore.getInstance().isTestMode()) 1 else 0)
        }

        if (objectName == AdRequestConstants.RequestObjectType.IMP) {
            jsonObject.put("tagid", zoneId)
        }
    }

    companion object {
        private const val URL = "https://dsp.pubnative.net/bid/v1/request"
    }
}
