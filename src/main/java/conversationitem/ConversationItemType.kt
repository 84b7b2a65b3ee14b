package conversationitem

/** What a conversation item is: a text, an automatic answer to a text or call, or an audio message. */
enum class ConversationItemType { TEXT, AUTO_REPLY_TEXT, AUTO_REPLY_CALL, AUDIO_MESSAGE }
