/*
 * Reads the class-of-services answer into GetClassOfServicesResponse through JsonResponseParser's
 * Moshi adapter.
 */
package parsing

import com.galvidex.pingerrestrequest.account.model.GetClassOfServicesResponse
import parser.JsonResponseParser

class ClassOfServicesResponseParser : JsonResponseParser<GetClassOfServicesResponse>(GetClassOfServicesResponse::class.java)
