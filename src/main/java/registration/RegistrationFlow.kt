package registration

enum class RegistrationFlow {
    REGISTRATION
}
