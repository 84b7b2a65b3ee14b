package request

import org.json.JSONObject

/**
 * What the switch-device / user-auth call sends: who logs in, with which password, how the user is
 * named ([login.LoginType.typeKey]), the device to move the account from (null: this one), and the
 * device's system data.
 */
data class SwitchDeviceAndUserAuthRequest(
    val username: String?,
    val password: String,
    val loginType: String,
    val deviceId: String?,
    val systemData: JSONObject,
)
