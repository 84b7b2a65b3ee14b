/*
 * Fetches the BSM info entries from the store on the injected dispatcher and returns them
 * unchanged to the suspended caller.
 */
package com.galvidex.textfree.call.inbox.usecases

import bsminfo.BsmInfo
import com.galvidex.base.coroutines.Dispatcher
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import inbox.BsmInfoStore as BsmInfoRepository
import toothpick.InjectConstructor

@InjectConstructor
class GetBSMInfoUseCase(
    private val bsmInfoRepository: BsmInfoRepository,
    @Dispatcher private val coroutineDispatcher: CoroutineDispatcher,
) {

    suspend operator fun invoke(): List<BsmInfo> {
        // withContext returns the block's last value, so the store's list becomes the result.
        return withContext(coroutineDispatcher) {
            bsmInfoRepository.getBsmInfos()
        }
    }
}
