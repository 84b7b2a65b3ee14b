/*
 * Deletes the stored BSM info for one backend id and logs the deletion. Both steps run on the
 * injected dispatcher, so callers may invoke it from any coroutine context.
 */
package com.galvidex.textfree.call.inbox.usecases

import com.galvidex.base.coroutines.Dispatcher
import com.galvidex.common.logger.PingerLogger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import inbox.BsmInfoStore as BsmInfoRepository
import toothpick.InjectConstructor

@InjectConstructor
class DeleteBSMInfoUseCase(
    private val bsmInfoRepository: BsmInfoRepository,
    private val pingerLogger: PingerLogger,
    @Dispatcher private val coroutineDispatcher: CoroutineDispatcher,
) {

    suspend operator fun invoke(backendId: String) {
        withContext(coroutineDispatcher) {
            bsmInfoRepository.deleteBsmInfo(backendId)
            // The log line is written only if deleteBsmInfo returns without throwing.
            pingerLogger.log("deleteClientInfoBar $backendId")
        }
    }
}
