/*
 * Suspending source of an attestation result for a given nonce string.
 */
package cq

import dq.AttestationResult

interface AttestationRepository {
    suspend fun getAttestation(nonce: String): AttestationResult
}
