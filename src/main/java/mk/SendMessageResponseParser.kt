package mk

import com.galvidex.pingerrestrequest.message.model.SendMesssageResponse
import parser.JsonResponseParser

class SendMessageResponseParser : JsonResponseParser<SendMesssageResponse>(SendMesssageResponse::class.java)
