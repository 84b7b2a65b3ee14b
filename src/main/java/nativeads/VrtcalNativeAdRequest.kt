/*
 * Specializes the Vrtcal bid request for native ads. The impression is built and the bid is parsed
 * with one fixed asset set, so the parser checks exactly what was requested.
 */
package nativeads

import admodel.AdInfo
import android.os.Message
import bidrequests.VrtcalAdRequest
import com.galvidex.adlib.net.base.exceptions.HandleException
import app.fenvavex.NativeAssetType
import app.fenvavex.NativeRequestBuilder
import app.fenvavex.NativeResponseParser
import org.json.JSONException
import org.json.JSONObject
import tracking.AdRequestConfig
import java.util.EnumSet

/**
 * Only the last part of the multi-part config is passed on as the track id; its other parts are
 * not used here.
 */
class VrtcalNativeAdRequest(adInfo: AdInfo, multiPartTrackId: AdRequestConfig, isInterstitial: Boolean) :
    VrtcalAdRequest(multiPartTrackId.lastPart(), adInfo, isInterstitial) {

    init {
        setRequestName("VrtcalNativeAdRequest")
    }

    /**
     * The set is fixed at title and image for every format and is rebuilt on each access.
     */
    private val assetTypes: EnumSet<NativeAssetType>
        get() = EnumSet.of(NativeAssetType.ASSET_TITLE, NativeAssetType.ASSET_IMAGE)

    @Throws(JSONException::class)
    override fun fillImpression(impression: JSONObject) {
        NativeRequestBuilder.buildNativeRequest(impression, assetTypes, nativeRequestParams())
    }

    @Throws(HandleException::class, JSONException::class)
    override fun parseBid(msg: Message, bid: JSONObject) {
        // Parse failures surface as HandleException or JSONException instead of being caught here.
        NativeResponseParser.parseNativeResponse(nativeAdContent(), msg, bid, assetTypes)
    }
}
