/*
 * Builds bid requests to a fixed endpoint for a network id and placement name. The network id
 * serves as the app object's id and as app.publisher.id, and the placement name becomes the
 * impression tagid. The request object gets the test flag plus extra params from BidJsonHelper.
 * The user object's ext gets the keyboard languages, and the app language is always sent as en.
 */
package ads.bid

import app.fenvavex.AdRequestBase
import app.fenvavex.AdRequestConstants
import com.galvidex.adlib.store.AdStore
import bellero.BidJsonHelper
import org.json.JSONArray
import org.json.JSONObject
import adutils.KeyboardLanguages
import admodel.AdInfo

/**
 * The full-screen flag comes before adInfo here, and adInfo is nullable but forced with !!, so
 * passing null throws NullPointerException during construction.
 */
internal abstract class TaboolaBaseAdRequest(networkId: String, placementName: String, requestFullScreenAds: Boolean, adInfo: AdInfo?) : AdRequestBase(URL,
    adInfo!!
) {
    override fun getAspectRatio(): Float {
        return 0.65f
    }

    private val networkId: String
    private val placementName: String

    init {
        setRequestName("TaboolaApiBaseAdRequest")
        this.networkId = networkId
        this.placementName = placementName
        setRequestFullScreenAds(requestFullScreenAds)
        setObjectId(AdRequestConstants.RequestObjectType.APP, networkId)
    }

    protected override fun writeObject(objectName: AdRequestConstants.RequestObjectType, jsonObject: JSONObject) {
        if (objectName == AdRequestConstants.RequestObjectType.REQUEST) {
            jsonObject.put("test", if (AdStore.getInstance().isTestMode()) 1 else 0)
            BidJsonHelper.addExtraParams(jsonObject)
        }

        if (objectName == AdRequestConstants.RequestObjectType.APP) {
            jsonObject.getJSONObject("publisher").put("id", networkId)
            jsonObject.put("language", "en")
        }

        if (objectName == AdRequestConstants.RequestObjectType.IMP) {
            jsonObject.put("tagid", placementName)
        }

        if (objectName == AdRequestConstants.RequestObjectType.USER) {
            val languages = KeyboardLanguages.getLanguages()
            val jsonArray = JSONArray()
            // Languages are copied in their returned order; an empty list yields an empty array.
            for (language in languages) {
                jsonArray.put(language)
            }
            jsonObject.getJSONObject("ext").put("keyboardlanguages", jsonArray)
        }
    }

    companion object {
        private const val URL = "https://pinger-native.bidder.taboola.com/FenvaVex/Pinger/auction"
    }
}
