package com.galvidex.textfree.call.switchdeviceanduserauth

/**
 * A refused or failed log in, with its reason.
 */
class SwitchDeviceAndUserAuthError(
    val reason: SwitchDeviceAndUserAuthErrorReason,
    message: String?,
) : Exception(message)
