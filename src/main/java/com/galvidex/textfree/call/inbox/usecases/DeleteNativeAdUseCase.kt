/*
 * Calls the native ad store's deleteNativeAds on the injected dispatcher and suspends the caller
 * until the call finishes.
 */
package com.galvidex.textfree.call.inbox.usecases

import com.galvidex.base.coroutines.Dispatcher
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import inbox.NativeAdStore as NativeAdRepository
import toothpick.InjectConstructor

@InjectConstructor
class DeleteNativeAdUseCase(
    private val nativeAdRepository: NativeAdRepository,
    @Dispatcher private val coroutineDispatcher: CoroutineDispatcher,
) {
    suspend operator fun invoke() {
        return withContext(coroutineDispatcher) {
            nativeAdRepository.deleteNativeAds()
        }
    }
}
