package com.galvidex.textfree.call.onboarding

/**
 * The steps of registration that are logged.
 */
sealed class RegistrationLogEvent(val name: String) {
    object SignUpFromLogin : RegistrationLogEvent("sign_up_from_login")
}
