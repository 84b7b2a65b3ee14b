package accountparser

import com.galvidex.pingerrestrequest.account.model.VerifyChangePhoneNumberResult
import parser.JsonResponseParser

class VerifyChangePhoneNumberParser :
    JsonResponseParser<VerifyChangePhoneNumberResult?>(VerifyChangePhoneNumberResult::class.java)
