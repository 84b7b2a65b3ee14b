package com.galvidex.textfree.call.inbox.data.repository

import inbox.NativeAdStore
import inboxitems.NativeAdItem
import javax.inject.Inject

/**
 * The inbox's native ads. No ad stack is in the app, so none is ever loaded: the inbox shows no ad
 * line, as it does when no ad has loaded.
 */
class LocalNativeAdRepositoryImpl @Inject constructor() : NativeAdStore {

    override fun loadNativeAdItems(isFromShowOpportunity: Boolean): List<NativeAdItem> = emptyList()

    override fun deleteNativeAds() = Unit
}
