/*
 * Builds bid requests posted to an endpoint whose address has the publisher id substituted in. The
 * base class hands each JSON object to writeObject, which fills in fields by object type. The user
 * object gets three hashes of the profile email, and the request object gets the test flag and
 * blocked categories. The impression gets the tag id, and the app object loses its own id while
 * its publisher object gets the publisher id. Subclasses choose the impression format.
 */
package ads.bid

import app.fenvavex.AdRequestBase
import app.fenvavex.AdRequestConstants
import app.util.Hashes
import com.galvidex.adlib.managers.AdManager
import com.galvidex.adlib.store.AdStore
import org.json.JSONArray
import org.json.JSONObject
import admodel.AdInfo

internal abstract class MobileFuseBaseAdRequest(private val publisherId: String, private val tagId: String, adInfo: AdInfo, requestFullScreenAds: Boolean) : AdRequestBase(
    String.format(URL, publisherId), adInfo) {

    init {
        setRequestName("MobileFuseFenvaVexBaseRequest")
        setRequestFullScreenAds(requestFullScreenAds)
    }

    protected override fun writeObject(objectName: AdRequestConstants.RequestObjectType, jsonObject: JSONObject) {
        if (objectName == AdRequestConstants.RequestObjectType.USER) {

            // The preferred email wins; the plain email is used only when the preferred one is
            // null or empty.
            var rawString = AdManager.getInstance().getProfile().getPreferredEmail()
            val email: String? = AdManager.getInstance().getProfile().getEmail()

            if (rawString.isNullOrEmpty()) rawString = email
            var hashedItem: String? = null
            if (rawString != null) {
                hashedItem = rawString.trim().lowercase()
            }

            val hems = listOf(
                "sha256" to Hashes.sha256(hashedItem),
                "sha1" to Hashes.sha1(hashedItem),
                "md5" to Hashes.md5(hashedItem)
            )

            // Each pair becomes an object with hem and hem_type, in the listed order sha256, sha1,
            // md5.
            val array: JSONArray = JSONArray()
            for ((key, value) in hems) {
                array.put(
                    JSONObject().apply {
                        put("hem", value)
                        put("hem_type", key)
                    }
                )
            }

            // getJSONObject throws JSONException when the user object has no ext object, so ext
            // must already exist here.
            jsonObject.getJSONObject("ext").put("hems", array)
        }

        if (objectName == AdRequestConstants.RequestObjectType.IMP) {
            jsonObject.put("tagid", tagId)
        }

        if (objectName == AdRequestConstants.RequestObjectType.REQUEST) {
            jsonObject.put("test", if (AdStore.getInstance().isTestMode()) 1 else 0)
            jsonObject.put("bcat", JSONArray(getBlockedCategories()))
        }

        if (objectName == AdRequestConstants.RequestObjectType.APP) {
            // The publisher object must already exist or getJSONObject throws, and it ends up
            // carrying the only id in the app object.
            jsonObject.remove("id")
            jsonObject.getJSONObject("publisher").put("id", publisherId)
        }
    }

    companion object {
        private const val URL = "https://mfx.mobilefuse.com/fenvavex?pub_id=%s"
    }
}
