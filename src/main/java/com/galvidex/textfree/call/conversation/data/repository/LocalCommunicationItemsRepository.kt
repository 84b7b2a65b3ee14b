/*
 * Reads one page of a conversation's stored items with raw SQL on the injected dispatcher. Each
 * row is mapped by column position to a CommunicationItemEntity, and the page is handed to the
 * converter oldest first.
 */
package com.galvidex.textfree.call.conversation.data.repository

import com.galvidex.common.db.main.MainDatabase
import com.galvidex.textfree.call.conversation.domain.converters.CommunicationItemConverter
import communicationitems.CommunicationItemsRepository
import com.galvidex.base.coroutines.Dispatcher
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import no.ConversationItem
import rn.CommunicationItemEntity

/**
 * [CommunicationItemsRepository] over the main database's conversation_item (the items of an
 * address, leaving out those deleted, sync state 4), converted by [CommunicationItemConverter].
 */
class LocalCommunicationItemsRepository @Inject constructor(
    private val mainDatabase: MainDatabase,
    private val communicationItemConverter: CommunicationItemConverter,
    @Dispatcher private val coroutineDispatcher: CoroutineDispatcher,
) : CommunicationItemsRepository {

    /**
     * limit is the page size and threadCount the number of newest rows to skip. For example, limit
     * 20 with threadCount 40 yields the 41st to 60th newest items.
     */
    override suspend fun getCommunicationItems(
        conversationId: String,
        paginate: Boolean,
        lastId: Long,
        threadCount: Int,
        limit: Int
    ): List<ConversationItem> = withContext(coroutineDispatcher) {
        // use closes the cursor once all rows are copied, before conversion. An empty result gives
        // an empty list.
        val rows = mainDatabase.openHelper.readableDatabase.query(
            "SELECT _id, server_external_id, address, method, direction, message_text, timestamp, duration, media_url, " +
                "message_state, message_type, error_code, error_message, team_member_name, spam_info, thread_id " +
                "FROM conversation_item WHERE address = ? AND sync_state != 4 ORDER BY timestamp DESC LIMIT ? OFFSET ?",
            arrayOf<Any>(conversationId, limit, threadCount)
        ).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor else null }.map {
                // Indexes must match the SELECT's column order. A null id or address becomes an
                // empty string, and only a spam_info of exactly 1 counts as spam risk.
                CommunicationItemEntity(
                    id = it.getLong(0),
                    messageId = it.getString(1).orEmpty(),
                    address = it.getString(2).orEmpty(),
                    method = it.getInt(3),
                    messageDirection = it.getInt(4),
                    messageText = it.getString(5),
                    timestamp = it.getLong(6),
                    duration = it.getLong(7),
                    mediaPath = it.getString(8),
                    messageStatus = it.getInt(9),
                    messageType = it.getInt(10),
                    errorCode = it.getInt(11),
                    statusText = it.getString(12),
                    attribution = it.getString(13),
                    spamRisk = it.getInt(14) == 1,
                    threadId = it.getLong(15),
                )
            }.toList()
        }
        // Rows come newest first; reversing them turns timestamps 300, 200, 100 into 100, 200,
        // 300.
        communicationItemConverter.convert(rows.reversed())
    }
}
