package com.galvidex.textfree.call.switchdeviceanduserauth

import response.BaseResult

/**
 * The server's answer to a log in: the session it opened for this device and the account's flags
 * (0/1).
 */
class SwitchDeviceAndUserAuthResponse(val data: Data) : BaseResult() {

    data class Data(
        val userId: String,
        val accountIds: List<String>,
        val pin: String?,
        val sessionToken: String,
        val hasTemporaryPassword: Int?,
        val reportErrors: Int?,
        val reportPerf: Int?,
        val uploadLogFile: Int?,
    )
}
