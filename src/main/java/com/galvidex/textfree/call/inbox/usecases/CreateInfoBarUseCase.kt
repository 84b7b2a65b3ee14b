package com.galvidex.textfree.call.inbox.usecases

import com.galvidex.base.coroutines.CoroutineDispatcherProvider
import com.galvidex.common.messaging.RequestService
import com.galvidex.textfree.call.inbox.converters.CommonInfoBarToBsmInfoConverter
import inbox.InfoBarRepository
import javax.inject.Inject
import kotlinx.coroutines.withContext

/** Adds one of the app's own info bars to the BSM database, in place of an earlier bar of the same id. */
class CreateInfoBarUseCase @Inject constructor(
    private val commonInfoBarToBsmInfoConverter: CommonInfoBarToBsmInfoConverter,
    private val coroutineDispatcherProvider: CoroutineDispatcherProvider,
    private val infoBarRepository: InfoBarRepository,
    private val requestService: RequestService,
) {
    suspend fun createInfoBar(id: String, message: String) = withContext(coroutineDispatcherProvider.io) {
        infoBarRepository.createInfoBar(id, message)
    }
}
