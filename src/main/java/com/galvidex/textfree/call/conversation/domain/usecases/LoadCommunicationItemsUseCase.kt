/*
 * Fetches one page of conversation items for a single conversation from the repository.
 */
package com.galvidex.textfree.call.conversation.domain.usecases

import javax.inject.Inject
import no.ConversationItem
import communicationitems.CommunicationItemsRepository

class LoadCommunicationItemsUseCase @Inject constructor(
    private val communicationItemsRepository: CommunicationItemsRepository
) {

    suspend fun loadItems(conversationId: String, lastId: Long, offset: Int, limit: Int): List<ConversationItem> {
        // Pagination is requested only when lastId is positive. A lastId of 0 or below asks the
        // repository for items without pagination.
        val paginate = lastId > 0
        // The offset argument is handed to the repository as threadCount.
        return communicationItemsRepository.getCommunicationItems(
            conversationId = conversationId,
            paginate = paginate,
            lastId = lastId,
            threadCount = offset,
            limit = limit
        )
    }
}
