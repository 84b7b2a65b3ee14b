/*
 * Requests native ads built from a title and an image asset. The same asset set is used to write
 * the impression and to parse the bid response, so both sides agree. isInterstitial is passed on
 * as the base's full-screen flag.
 */
package ads.bid

import android.os.Message
import app.fenvavex.NativeAssetType
import app.fenvavex.NativeRequestBuilder
import app.fenvavex.NativeResponseParser
import org.json.JSONObject
import admodel.AdInfo
import java.util.EnumSet

internal class TaboolaNativeAdRequest(networkId: String, placementName: String, adInfo: AdInfo, isInterstitial: Boolean)
    : TaboolaBaseAdRequest(networkId, placementName, isInterstitial, adInfo) {

    init {
        setRequestName("TaboolaNativeAdRequest")
    }

    /**
     * Builds a new set on each call, so a caller that changes its set does not affect later calls.
     */
    private fun getAssetTypes(): EnumSet<NativeAssetType> {
        val assetTypes: EnumSet<NativeAssetType> = EnumSet.of(
            NativeAssetType.ASSET_TITLE,
            NativeAssetType.ASSET_IMAGE
        )
        return assetTypes
    }

    override fun writeImpression(impression: JSONObject) {
        NativeRequestBuilder.buildNativeRequest(
            impression,
            getAssetTypes(),
            getNativeRequestOptions()
        )
    }

    override fun writeBidResponse(msg: Message, bid: JSONObject) {
        NativeResponseParser.parseNativeResponse(
            getResponseContext(),
            msg,
            bid,
            getAssetTypes()
        )
    }
}
