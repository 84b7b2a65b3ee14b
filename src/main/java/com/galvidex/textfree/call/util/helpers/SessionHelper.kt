package com.galvidex.textfree.call.util.helpers

import com.galvidex.common.app.PingerApplication
import javax.inject.Inject

/**
 * The state of the user's session.
 */
class SessionHelper @Inject constructor() {

    fun isLoggedIn(): Boolean = PingerApplication.getInstance().isLoggedIn()
}
