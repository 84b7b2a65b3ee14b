package conversation

import chat.MessageDirection
import conversationitem.ConversationItemType
import conversationitems.ComposeItem

/** A message row of a conversation (text, media or audio). */
interface MessageItem : ComposeItem {
    val id: Long?
    val timeMillis: Long
    val body: String
    val content: String
    val direction: MessageDirection
    val type: ConversationItemType
    val error: Int?
    val subtitle: String? get() = null
}
