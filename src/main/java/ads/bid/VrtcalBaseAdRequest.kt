/*
 * Builds bid requests to a fixed endpoint keyed by a single placement id. writeObject adds the
 * test flag and blocked categories to the request object, strips id from the app object and sets
 * the placement id as the impression tagid. No publisher id is written.
 */
package ads.bid

import app.fenvavex.AdRequestBase
import app.fenvavex.AdRequestConstants
import com.galvidex.adlib.store.AdStore
import org.json.JSONArray
import org.json.JSONObject
import admodel.AdInfo

internal abstract class VrtcalBaseAdRequest(private val placementId: String, adInfo: AdInfo, requestFullScreenAds: Boolean) :
    AdRequestBase(URL, adInfo) {

    init {
        setRequestName("VrtcalAPIBaseAdRequest")
        setRequestFullScreenAds(requestFullScreenAds)
    }

    protected override fun writeObject(objectName: AdRequestConstants.RequestObjectType, jsonObject: JSONObject) {
        if (objectName == AdRequestConstants.RequestObjectType.REQUEST) {
            // test is 1 in test mode, else 0.
            jsonObject.put("test", if (AdStore.getInstance().isTestMode()) 1 else 0)
            jsonObject.put("bcat", JSONArray(getBlockedCategories()))
        }

        if (objectName == AdRequestConstants.RequestObjectType.APP) {
            jsonObject.remove("id")
        }

        if (objectName == AdRequestConstants.RequestObjectType.IMP) {
            jsonObject.put("tagid", placementId)
        }
    }

    companion object {
        private const val URL = "https://rtb.vrtcal.com/bidder.vap?ssp=1823"
    }
}
