package com.galvidex.pingerrestrequest.phone.model

import com.squareup.moshi.Json

/**
 * This class represents a phone and its sms-enabled state.
 */
data class SmsInfo(
	@Json(name = "phoneNumber") // mapped from phoneNumber
	 val phone: String = "",
	@Json(name = "isSmsEnabled") // mapped from isSmsEnabled
	 val isSmsEnabled: Boolean? = false
)
