package attributes

/**
 * The names of the user attributes the app sets in its analytics.
 */
object UserAttributes {
    object Keys {
        const val FORWARD_CALLS_TO_VOICEMAIL = "forward_calls_to_voicemail"
        const val SHOW_MESSAGE_PREVIEW = "show_message_preview"
    }
}
