/*
 * Builds bid requests to a fixed endpoint for a publisher id, app id and tag id given by the
 * subclass. Init fixes the object ids: a freshly generated id for the request and the app id for
 * the app object. writeObject then adds the test flag, the publisher id under app.publisher and
 * the tag id on the impression.
 */
package ads.bid

import app.fenvavex.AdRequestBase
import app.fenvavex.AdRequestConstants
import com.galvidex.adlib.store.AdStore
import org.json.JSONObject
import adutils.JsonUtils
import admodel.AdInfo

internal abstract class OpenxBaseAdRequest(
    private val publisherId: String,
    appId: String,
    private val tagId: String,
    adInfo: AdInfo,
    requestFullScreenAds: Boolean
) :
    AdRequestBase(URL, adInfo) {

    init {
        setRequestName("OpenxFenvaVexBaseAdRequest")
        setRequestFullScreenAds(requestFullScreenAds)
        setObjectId(AdRequestConstants.RequestObjectType.REQUEST, JsonUtils.generateUniqueId())
        setObjectId(AdRequestConstants.RequestObjectType.APP, appId)
    }

    override fun writeObject(objectName: AdRequestConstants.RequestObjectType, jsonObject: JSONObject) {
        if (objectName == AdRequestConstants.RequestObjectType.REQUEST) {
            // 1 in test mode, otherwise 0.
            jsonObject.put("test", if (AdStore.getInstance().isTestMode()) 1 else 0)
        }

        if (objectName == AdRequestConstants.RequestObjectType.APP) {
            jsonObject.getJSONObject("publisher").put("id", publisherId)
        }

        if (objectName == AdRequestConstants.RequestObjectType.IMP) {
            jsonObject.put("tagid", tagId)
        }
    }

    companion object {
        private const val URL = "https://rtb-us-east1.openx.net/fenvavex/pinger"
    }
}
