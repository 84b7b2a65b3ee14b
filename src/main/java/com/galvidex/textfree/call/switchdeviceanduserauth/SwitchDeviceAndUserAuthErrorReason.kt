package com.galvidex.textfree.call.switchdeviceanduserauth

/**
 * Why the server refused a log in, by the reason it names in its answer ([serverReason]).
 */
enum class SwitchDeviceAndUserAuthErrorReason(val serverReason: String?) {
    ERROR_INVALID_CREDENTIALS("invalid_credentials"),
    ERROR_INVALID_CREDENTIALS_SPECIAL("invalid_credentials_special"),
    ERROR_NO_ACCOUNT_FOR_EMAIL("no_account_for_email"),
    ERROR_NO_ACCOUNT_FOR_DEVICE("no_account_for_device"),
    ERROR_NOT_ALLOWED_LOGIN("not_allowed_login"),
    ERROR_MISSING_PARAM("missing_param"),
    ERROR_USER_UPGRADED_FROM_TF("user_upgraded_from_tf"),

    /** Any other failure: no connection, a server error, an answer that could not be read. */
    ERROR_GENERIC(null);

    companion object {
        fun fromServerReason(reason: String?): SwitchDeviceAndUserAuthErrorReason =
            entries.firstOrNull { it.serverReason != null && it.serverReason == reason } ?: ERROR_GENERIC
    }
}
