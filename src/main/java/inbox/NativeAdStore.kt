package inbox

import inboxitems.NativeAdItem

/**
 * The native ads of the inbox.
 */
interface NativeAdStore {

    fun loadNativeAdItems(isFromShowOpportunity: Boolean): List<NativeAdItem>

    fun deleteNativeAds()
}
