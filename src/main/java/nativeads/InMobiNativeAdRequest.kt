/*
 * Specializes the InMobi bid request for native ads. fillImpression writes the native part of an
 * impression, and parseBid reads the native response into nativeAdContent(). Both read the same
 * assetTypes property, so the response is parsed for exactly the assets that were requested.
 */
package nativeads

import admodel.AdInfo
import adtypes.AdFormat
import android.os.Message
import bidrequests.InMobiAdRequest
import com.galvidex.adlib.net.base.exceptions.HandleException
import app.fenvavex.NativeAssetType
import app.fenvavex.NativeRequestBuilder
import app.fenvavex.NativeResponseParser
import org.json.JSONException
import org.json.JSONObject
import java.util.EnumSet

class InMobiNativeAdRequest(trackId: String, adInfo: AdInfo, isInterstitial: Boolean) : InMobiAdRequest(trackId, adInfo, isInterstitial) {

    init {
        setRequestName("InMobiNativeAdRequest")
    }
    /**
     * Recomputed on every access from adType: NATIVE_AD asks for title and icon, and every other
     * format asks for title and image.
     */
    private val assetTypes get() =
        EnumSet.of(
            NativeAssetType.ASSET_TITLE,
            if (adType == AdFormat.NATIVE_AD) NativeAssetType.ASSET_ICON else NativeAssetType.ASSET_IMAGE
        )

    @Throws(JSONException::class)
    override fun fillImpression(impression: JSONObject) {
        NativeRequestBuilder.buildNativeRequest(impression, assetTypes, nativeRequestParams())
    }

    @Throws(HandleException::class, JSONException::class)
    override fun parseBid(msg: Message, bid: JSONObject) {
        // A malformed bid surfaces as HandleException or JSONException from the parser.
        NativeResponseParser.parseNativeResponse(nativeAdContent(), msg, bid, assetTypes)
    }
}
