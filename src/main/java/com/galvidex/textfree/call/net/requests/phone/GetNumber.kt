package com.galvidex.textfree.call.net.requests.phone

import com.galvidex.common.app.PingerApplication
import com.galvidex.common.net.requests.Request
import com.galvidex.textfree.call.net.PingerRequestProvider
import com.galvidex.textfree.call.net.RequestFailedException
import toothpick.Toothpick

/**
 * The user's phone number request (id 2096): asks the server for the number of the account signed in on this
 * device (`GET /1.0/account/phone`: the first commit names no path, this one is the replacement's).
 */
class GetNumber : Request(2096) {

    /**
     * The number the server gives the user, and whether it is not the one the app had; [isError] when the server
     * refused the request (no number).
     */
    class Response(val phoneNumber: String?, private val numberChanged: Boolean, val isError: Boolean = false) {
        fun hasNumberChanged(): Boolean = numberChanged
    }

    override fun execute(): Response = try {
        val answer = Toothpick.openScope(PingerApplication.getInstance()).getInstance(PingerRequestProvider::class.java)
            .get("/1.0/account/phone", emptyMap())
        Response(answer.optString("phoneNumber").ifEmpty { null }, answer.optBoolean("numberChanged"))
    } catch (e: RequestFailedException) {
        Response(null, false, isError = true)
    }
}
