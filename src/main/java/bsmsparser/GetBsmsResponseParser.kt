/*
 * Parses JSON responses into GetBsmsResponse by handing that class to JsonResponseParser.
 */
package bsmsparser

import com.galvidex.pingerrestrequest.bsms.model.GetBsmsResponse
import parser.JsonResponseParser

class GetBsmsResponseParser : JsonResponseParser<GetBsmsResponse>(GetBsmsResponse::class.java)
