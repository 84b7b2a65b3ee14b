/*
 * Suspending registration of an account from device details, an attestation result, and an
 * optional origin and token.
 */
package cq

import dq.AttestationResult
import dq.RegistrationDeviceInfo
import dq.RegistrationOrigin

interface AccountRepository {
    suspend fun register(
        deviceInfo: RegistrationDeviceInfo,
        origin: RegistrationOrigin?,
        attestationResult: AttestationResult,
        token: String?,
    )
}
