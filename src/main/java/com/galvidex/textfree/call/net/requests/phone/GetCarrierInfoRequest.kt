package com.galvidex.textfree.call.net.requests.phone

import android.os.Message
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.messaging.MessageUtils
import com.galvidex.common.net.requests.Request
import com.galvidex.textfree.call.net.PingerRequestProvider
import java.io.IOException
import toothpick.Toothpick

/**
 * Asks the server which carrier serves [phoneNumber] (`GET /1.0/phone/carrierInfo`: the first commit names no
 * path, this one is the replacement's): "O" for a number of this service, another code for the others.
 */
class GetCarrierInfoRequest(private val phoneNumber: String?) : Request(REQUEST_ID) {

    class Response(val carrierInfo: String?)

    override fun execute(): Response = Response(
        Toothpick.openScope(PingerApplication.getInstance()).getInstance(PingerRequestProvider::class.java)
            .get("/1.0/phone/carrierInfo", mapOf("phoneNumber" to phoneNumber.orEmpty()))
            .optString("carrierInfo")
    )

    /** Runs the request on the calling thread (not the main one): the answer, or an error code in arg1. */
    fun call(): Message = Message.obtain().apply {
        what = id
        try {
            obj = execute()
        } catch (e: IOException) {
            arg1 = MessageUtils.ERROR_IO
        } catch (e: Exception) {
            arg1 = -1
        }
    }

    private companion object {
        const val REQUEST_ID = 2171
    }
}
