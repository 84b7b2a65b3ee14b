package com.galvidex.pingerrestrequest.phone.model

import response.SuccessResponse

/**
 * This class represents a list of phones with their state regarding the ability to receive sms messages.
 */
class SmsInfoResponse(val data: SmsInfoResult) : SuccessResponse()
