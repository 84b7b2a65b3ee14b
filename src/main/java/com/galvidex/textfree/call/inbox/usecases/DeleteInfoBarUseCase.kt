/*
 * Deletes an info bar by id through the info-bar repository, switching to the io dispatcher of the
 * injected provider so callers can suspend on any thread.
 */
package com.galvidex.textfree.call.inbox.usecases

import account.AccountDataSource
import com.galvidex.base.coroutines.CoroutineDispatcherProvider
import com.galvidex.common.messaging.RequestService
import com.galvidex.textfree.call.inbox.converters.CommonInfoBarToBsmInfoConverter
import inbox.InfoBarRepository
import javax.inject.Inject
import kotlinx.coroutines.withContext

/** Removes an info bar from the BSM database. */
class DeleteInfoBarUseCase @Inject constructor(
    private val infoBarRepository: InfoBarRepository,
    private val requestService: RequestService,
    private val coroutineDispatcherProvider: CoroutineDispatcherProvider,
    private val accountDataSource: AccountDataSource,
    private val commonInfoBarToBsmInfoConverter: CommonInfoBarToBsmInfoConverter,
) {
    /**
     * The result is whatever the repository's deleteInfoBar returns, handed back as the value of
     * the withContext block.
     */
    suspend fun deleteInfoBar(id: String) = withContext(coroutineDispatcherProvider.io) {
        infoBarRepository.deleteInfoBar(id)
    }
}
