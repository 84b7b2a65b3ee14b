/*
 * Reads the conversations answer into GetConversationsResult through JsonResponseParser's Moshi
 * adapter.
 */
package parsers

import com.galvidex.pingerrestrequest.conversations.model.GetConversationsResult
import parser.JsonResponseParser

class GetConversationsParser : JsonResponseParser<GetConversationsResult>(GetConversationsResult::class.java)
