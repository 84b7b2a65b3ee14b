package dq

/**
 * A device attestation: on success the attestation service's signed result, on failure the error.
 */
data class AttestationResult(
    val status: AttestationStatus,
    val result: String? = null,
    val error: String? = null,
)
