/*
 * Holds the SmsInfo entries read from the "smsInfo" JSON array.
 */
package com.galvidex.pingerrestrequest.phone.model

import com.squareup.moshi.Json

data class SmsInfoResult(
	@Json(name = "smsInfo") // mapped from smsInfo
	 val smsInfo: List<SmsInfo>
)
