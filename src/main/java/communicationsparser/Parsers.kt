/*
 * Three JSON parsers, one for each communications response. Each only passes its result class to
 * JsonResponseParser, which does the parsing, and its nullable type argument lets the parsed
 * result be null.
 */
package communicationsparser

import com.galvidex.pingerrestrequest.communications.model.GetCommunicationsObject
import com.galvidex.pingerrestrequest.communications.model.GetLatestCommunicationsResult
import com.galvidex.pingerrestrequest.communications.model.GetVerificationCodesResult
import parser.JsonResponseParser

class GetCommunicationsParser : JsonResponseParser<GetCommunicationsObject?>(GetCommunicationsObject::class.java)

class GetLatestCommunicationsParser :
    JsonResponseParser<GetLatestCommunicationsResult?>(GetLatestCommunicationsResult::class.java)

class GetVerificationCodesParser :
    JsonResponseParser<GetVerificationCodesResult?>(GetVerificationCodesResult::class.java)
