package registration

/**
 * The ways into registration.
 */
enum class RegistrationFlow {
    REGISTRATION,
}
