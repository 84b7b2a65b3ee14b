package dq

/**
 * Outcome of a device attestation, as sent to the server.
 */
enum class AttestationStatus(val value: String) {
    SUCCESS("success"),
    FAILURE("failure")
}
