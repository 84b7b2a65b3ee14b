package com.galvidex.textfree.call.net.requests.account

import com.galvidex.common.app.PingerApplication
import com.galvidex.common.net.requests.Request
import com.galvidex.textfree.call.net.PingerRequestProvider
import org.json.JSONObject
import toothpick.Toothpick

/**
 * Sends settings of the account to the server (POST /1.0/account/settings), which keeps them; the listeners of
 * [id] hear the settings it keeps.
 */
open class AccountSettingsRequest(id: Int, private val settings: JSONObject) : Request(id) {

    override fun execute(): Any = Toothpick.openScope(PingerApplication.getInstance())
        .getInstance(PingerRequestProvider::class.java)
        .post("/1.0/account/settings", settings)
}
