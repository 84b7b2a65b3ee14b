package com.galvidex.textfree.call.net.requests.phone

/**
 * The user's phone number request (id 2096).
 */
class GetNumber {

    /** The number the server gives the user, and whether it is not the one the app had. */
    class Response(val phoneNumber: String?, private val numberChanged: Boolean) {
        fun hasNumberChanged(): Boolean = numberChanged
    }
}
