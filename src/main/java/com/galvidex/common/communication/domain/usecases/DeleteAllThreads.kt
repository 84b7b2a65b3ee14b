/*
 * Use case that receives the conversation item DAO, the conversation thread DAO and a request
 * provider through its injected constructor.
 */
package com.galvidex.common.communication.domain.usecases

import app.messaging.storage.ConversationItemDao
import app.messaging.storage.ConversationThreadDao
import com.galvidex.pingerrestrequest.PRRRequestProvider
import javax.inject.Inject

class DeleteAllThreads @Inject constructor(
    private val communicationsRepository: ConversationItemDao,
    private val conversationThreadRepository: ConversationThreadDao,
    private val prrRequestProvider: PRRRequestProvider
) {

}
