/*
 * Loads native ad items from the native ad store on the injected dispatcher and returns the
 * store's list unchanged.
 */
package com.galvidex.textfree.call.inbox.usecases

import com.galvidex.base.coroutines.Dispatcher
import inboxitems.NativeAdItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import inbox.NativeAdStore as NativeAdRepository
import toothpick.InjectConstructor

@InjectConstructor
class LoadNativeAdItemsUseCase(
    private val nativeAdRepository: NativeAdRepository,
    @Dispatcher private val coroutineDispatcher: CoroutineDispatcher,
) {
    /**
     * isFromShowOpportunity is passed straight through to loadNativeAdItems, and this class does
     * nothing else with it.
     */
    suspend operator fun invoke(isFromShowOpportunity: Boolean): List<NativeAdItem> {
        return withContext(coroutineDispatcher) {
            nativeAdRepository.loadNativeAdItems(isFromShowOpportunity)
        }
    }
}
