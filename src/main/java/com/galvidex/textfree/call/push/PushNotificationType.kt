/*
 * Maps the short type codes found in push payloads to enum constants, and find resolves a code
 * back to its constant, returning null when nothing applies.
 */
package com.galvidex.textfree.call.push

/**
 * Contains all codes with their corresponding labels from push notifications
 *
 * @param code The push notification code.
 */
enum class PushNotificationType(val code: String) {
    INCOMING_MESSAGE(code = "im"),
    INCOMING_CALL(code = "ic"),
    MISSED_CALL(code = "mc"),
    VOICEMAIL_RECEIPT(code = "vm"),
    PHONE_REGISTRATION(code = "pr"),
    MESSAGE_STATUS_UPDATE(code = "su"),
    INCOMING_RMS_MESSAGE(code = "rs"),
    TEST_PUSH_NOTIFICATION(code = "tp"),
    FLAGSHIP_GROUP(code = "fm"),
    FLAGSHIP_GROUP_SYSTEM(code = "fs"),
    BSM_MESSAGE(code = "bsm"),
    UPLOAD_LOG_FILE(code = "ul"),
    ASSIGNED_PHONE_CHANGED(code = "apc"),
    END_OF_CALL(code = "eoc"),
    SIDELINE_INCOMING_CALL_NAME(code = "sicn"),
    ACCOUNT_HOLD(code = "pay"),
    ACCOUNT_STATE_CHANGED(code = "asc"),
    MARK_ALL_READ(code = "mar"),
    CONVERSATION_STATUS_UPDATE(code = "cu"),
    ACCOUNT_BLOCK_STATE_CHANGED(code = "absc");

    companion object {
        @JvmStatic
        fun find(code: String?): PushNotificationType? {
            // A null, empty or whitespace-only code returns null at once, without scanning the
            // constants.
            return if (code.isNullOrBlank()) {
                null
            } else {
                // The scan is a linear, exact and case-sensitive match on code: "tp" yields
                // TEST_PUSH_NOTIFICATION, while "TP" or an unlisted code yields null.
                values().find { it.code == code }
            }
        }
    }
}
