/*
 * Removes a brand's messages, then the brand, both by backend id, on the injected dispatcher so
 * that callers can suspend from any thread.
 */
package com.galvidex.textfree.call.inbox.usecases

import inbox.BsmItemLocalStore
import inbox.BsmItemRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** Deletes a brand and its messages from the BSM database. */
class DeleteBsmItemUseCase @Inject constructor(
    private val bsmItemRepository: BsmItemRepository,
    private val bsmItemLocalStore: BsmItemLocalStore,
    private val coroutineDispatcher: CoroutineDispatcher,
) {
    suspend operator fun invoke(backendId: String) = withContext(coroutineDispatcher) {
        bsmItemRepository.deleteMessagesOfBrand(backendId)
        // Not reached if deleting the messages throws, and in that case the brand row stays.
        bsmItemLocalStore.deleteBrand(backendId)
    }
}
