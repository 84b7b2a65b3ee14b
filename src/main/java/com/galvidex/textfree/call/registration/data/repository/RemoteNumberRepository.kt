package com.galvidex.textfree.call.registration.data.repository

import com.galvidex.common.store.preferences.persistent.PersistentDevicePreferences
import com.galvidex.textfree.call.net.PingerRequestProvider
import javax.inject.Inject
import org.json.JSONObject

/**
 * The numbers the server hands out: searched by area code, and reserved for this device until an account
 * registers with it. Blocks: call it off the main thread.
 */
class RemoteNumberRepository @Inject constructor(
    private val pingerRequestProvider: PingerRequestProvider,
    private val persistentDevicePreferences: PersistentDevicePreferences,
) {
    fun searchNumbers(areaCode: String): List<String> {
        val numbers = pingerRequestProvider.get("/1.0/phone/search", mapOf("areaCode" to areaCode)).getJSONArray("numbers")
        return (0 until numbers.length()).map { numbers.getString(it) }
    }

    fun reserveNumber(phoneNumber: String) {
        pingerRequestProvider.post(
            "/1.0/phone/reserve",
            JSONObject().put("phoneNumber", phoneNumber).put("udid", persistentDevicePreferences.getUdid())
        )
    }
}
