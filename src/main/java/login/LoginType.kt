package login

/**
 * How the log-in request names the user: by e-mail address or by user name (or phone number).
 */
enum class LoginType(val typeKey: String) {
    EMAIL("email"),
    USERNAME("username"),
}
