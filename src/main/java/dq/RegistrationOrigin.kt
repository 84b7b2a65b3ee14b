package dq

/**
 * How the account is registered, as the server names it.
 */
enum class RegistrationOrigin(val value: String) {
    EMAIL("email")
}
