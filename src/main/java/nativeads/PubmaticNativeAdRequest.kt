/*
 * Specializes the Pubmatic bid request for native ads. The impression is built and the bid is
 * parsed with one fixed asset set, so requested and parsed assets always match.
 */
package nativeads

import admodel.AdInfo
import android.os.Message
import bidrequests.PubmaticAdRequest
import com.galvidex.adlib.net.base.exceptions.HandleException
import app.fenvavex.NativeAssetType
import app.fenvavex.NativeRequestBuilder
import app.fenvavex.NativeResponseParser
import org.json.JSONException
import org.json.JSONObject
import java.util.EnumSet

/**
 * Note the argument order: the parent takes isInterstitial before adInfo, which is the reverse of
 * this constructor.
 */
class PubmaticNativeAdRequest(publisherId: String, zoneId: String, adInfo: AdInfo, isInterstitial: Boolean) :
    PubmaticAdRequest(publisherId, zoneId, isInterstitial, adInfo) {

    init {
        setRequestName("PubmaticNativeAdRequest")
    }

    /**
     * Unlike the InMobi and Rubicon variants, this asks for title and image whatever the ad format
     * is.
     */
    private val assetTypes: EnumSet<NativeAssetType>
        get() = EnumSet.of(NativeAssetType.ASSET_TITLE, NativeAssetType.ASSET_IMAGE)

    @Throws(JSONException::class)
    override fun fillImpression(impression: JSONObject) {
        // The native request is built from the parent's nativeRequestParams() and written into the
        // impression.
        NativeRequestBuilder.buildNativeRequest(impression, assetTypes, nativeRequestParams())
    }

    @Throws(HandleException::class, JSONException::class)
    override fun parseBid(msg: Message, bid: JSONObject) {
        // The parsed assets fill the object returned by nativeAdContent().
        NativeResponseParser.parseNativeResponse(nativeAdContent(), msg, bid, assetTypes)
    }
}
