/*
 * Wraps SafetyNetAttestationApi with a bounded retry. The first request runs at once, and any
 * non-SUCCESS status leads to up to two more requests, each after a growing pause.
 */
package com.galvidex.textfree.call.registration.data.repository

import cq.AttestationRepository
import dq.AttestationResult
import dq.AttestationStatus
import javax.inject.Inject
import kotlinx.coroutines.delay

class AttestationRepositoryImpl @Inject constructor(
    private val safetyNetApi: SafetyNetAttestationApi,
) : AttestationRepository {

    companion object {
        private const val MAX_RETRIES = 3
        private const val MAX_TIMEOUT = 1000L
        private const val MIN_TIMEOUT = 100L
        private const val TIMEOUT_FACTOR = 2.0
    }

    /**
     * Tries to get attestation from [SafetyNetAttestationApi]. Retries if failure with exponential back off.
     */
    override suspend fun getAttestation(nonce: String): AttestationResult {
        var retry = 1
        var safetyNetAttestation = safetyNetApi.requestAttestation(nonce = nonce)
        var timeout = MIN_TIMEOUT

        // With MAX_RETRIES at 3 the loop body runs at most twice, so there are at most three
        // requests. The pauses are 100 ms, then 200 ms; the 400 ms value computed afterwards is
        // never used. The last result is returned whatever its status.
        while (retry != MAX_RETRIES && safetyNetAttestation.status != AttestationStatus.SUCCESS) {
            retry++
            delay(timeout)
            // Doubling is capped at MAX_TIMEOUT, so the pause never exceeds 1000 ms even if the
            // retry count were raised.
            timeout = (timeout * TIMEOUT_FACTOR).toLong().coerceAtMost(MAX_TIMEOUT)
            safetyNetAttestation = safetyNetApi.requestAttestation(nonce = nonce)
        }

        return safetyNetAttestation
    }
}
