/*
 * Result model holding one required Int, allowToChange, read from the JSON key of that name.
 */
package com.galvidex.pingerrestrequest.account.model

import com.squareup.moshi.Json

data class VerifyChangePhoneNumberResult(
    @Json(name = "allowToChange") val allowToChange: Int,
)
