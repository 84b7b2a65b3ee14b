/*
 * Specializes the Rubicon X API bid request for native ads. The native request is written under a
 * named tag, and the response is read from a named field. Both steps use the same format-dependent
 * asset set, so the parser expects the assets that were asked for.
 */
package nativeads

import admodel.AdInfo
import adtypes.AdFormat
import android.os.Message
import bidrequests.RubiconXApiAdRequest
import com.galvidex.adlib.net.base.exceptions.HandleException
import app.fenvavex.NativeAssetType
import app.fenvavex.NativeRequestBuilder
import app.fenvavex.NativeResponseParser
import org.json.JSONException
import org.json.JSONObject
import java.util.EnumSet

/**
 * No interstitial flag is accepted or passed, unlike the other native requests.
 */
class RubiconXApiNativeAdRequest(
    publisherAccountId: Int,
    applicationId: String,
    siteId: Int,
    zoneId: Int,
    adInfo: AdInfo
) : RubiconXApiAdRequest(publisherAccountId, applicationId, siteId, zoneId, adInfo) {

    init {
        setRequestName("RubiconXAPINativeAdRequest")
    }

    /**
     * Recomputed on each access: NATIVE_AD gives title and icon, and any other adType gives title
     * and image.
     */
    private val assetTypes: EnumSet<NativeAssetType>
        get() = EnumSet.of(
            NativeAssetType.ASSET_TITLE,
            if (adType == AdFormat.NATIVE_AD) NativeAssetType.ASSET_ICON else NativeAssetType.ASSET_IMAGE
        )

    @Throws(JSONException::class)
    override fun fillImpression(impression: JSONObject) {
        // The request is written under the "requestobj" tag, where the other native requests use
        // the untagged builder.
        NativeRequestBuilder.buildNativeRequestWithTag(impression, assetTypes, nativeRequestParams(), "requestobj")
    }

    @Throws(HandleException::class, JSONException::class)
    override fun parseBid(msg: Message, bid: JSONObject) {
        // The response is read from "admobject", matching the tagged form used when the request
        // was built.
        NativeResponseParser.parseNativeResponse(nativeAdContent(), msg, bid, assetTypes, "admobject")
    }
}
