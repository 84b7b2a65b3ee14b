package com.galvidex.pingerrestrequest.conversations.model

import com.galvidex.pingerrestrequest.communications.model.CommunicationObject
import com.squareup.moshi.Json

/**
 * One conversation: the other party's address, its newest message and how many are unread.
 */
data class Conversation(
    @Json(name = "address") val address: String,
    @Json(name = "lastCommunication") val lastCommunication: CommunicationObject,
    @Json(name = "unreadCount") val unreadCount: Int = 0,
)

data class GetConversationsResult(
    @Json(name = "conversations") val conversations: List<Conversation> = emptyList(),
)

class GetConversationsResponse(val data: GetConversationsResult) : response.BaseResult()
