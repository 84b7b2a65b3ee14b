package com.galvidex.textfree.call.app

import connection.AuthenticationHandler
import javax.inject.Inject

/**
 * Asked for a new session when the server refuses the user's. The app keeps no password to log in with again, so
 * none is had: the request fails as unauthorized, and the request layer's auth failure
 * ([com.galvidex.textfree.call.net.PingerAuthFailure]) logs the user out.
 */
class PingerUserAuthenticationHandler @Inject constructor() : AuthenticationHandler {
    override fun reauthenticate(): Boolean = false
}
