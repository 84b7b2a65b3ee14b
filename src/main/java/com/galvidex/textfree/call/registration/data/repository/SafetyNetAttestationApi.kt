/*
 * Turns SafetyNet's callback-based attestation Task into a suspending call. The call resolves to
 * an AttestationResult: SUCCESS carrying the JWS string, or FAILURE carrying an error message,
 * instead of throwing on API failure. Each request builds its own payload: 24 random bytes
 * followed by text made from the nonce's hash code and the current time.
 */
package com.galvidex.textfree.call.registration.data.repository

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.safetynet.SafetyNetApi
import com.google.android.gms.safetynet.SafetyNetClient
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.galvidex.common.logger.PingerLogger
import com.galvidex.textfree.call.R
import com.galvidex.utilities.providers.StreamProvider
import com.galvidex.utilities.time.SystemTimeProvider
import dq.AttestationResult
import dq.AttestationStatus
import java.io.IOException
import java.security.SecureRandom
import java.util.logging.Level
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import um.StringProvider

/**
 * Simple wrapper for SafetyNetApi.
 */
class SafetyNetAttestationApi @Inject constructor(
    private val safetyNetClient: SafetyNetClient,
    private val stringProvider: StringProvider,
    private val streamProvider: StreamProvider,
    private val systemTimeProvider: SystemTimeProvider,
    private val pingerLogger: PingerLogger
) {

    private fun buildAttestationPayload(nonce: String?): ByteArray {
        // The hash code and the current millis are concatenated as decimal text; hash 42 at time
        // 1000 gives "421000". A null nonce hashes to 0 through Kotlin's nullable hashCode.
        val payload = "${nonce.hashCode()}${systemTimeProvider.currentTimeMillis()}"
        val out = streamProvider.byteArrayOutputStream()
        // Random prefix written before the payload.
        val padding = ByteArray(24)
        // A new SecureRandom fills the 24 bytes on each call, so two payloads differ even for the
        // same nonce within the same millisecond.
        SecureRandom().nextBytes(padding)
        // An IOException is only logged, and whatever bytes were written before it are still
        // returned.
        try {
            out.write(padding)
            out.write(payload.toByteArray())
        } catch (exception: IOException) {
            pingerLogger.log(Level.WARNING, exception)
        }

        return out.toByteArray()
    }

    /**
     * Obtain the attestation from the SafetyNetAPI in async suspending manner.
     */
    suspend fun requestAttestation(nonce: String?): AttestationResult {
        return suspendCancellableCoroutine { cancellableContinuation ->
            val payload = buildAttestationPayload(nonce)

            // The API key is read from string resources on each request. The continuation is
            // resumed by whichever listener the Task fires.
            safetyNetClient.attest(payload, stringProvider.getString(R.string.safety_net_key))
                .addOnSuccessListener(SuccessListener(cancellableContinuation))
                .addOnFailureListener(FailureListener(cancellableContinuation))
        }
    }

    private class SuccessListener(
        private val continuation: CancellableContinuation<AttestationResult>,
    ) : OnSuccessListener<SafetyNetApi.AttestationResponse> {
        override fun onSuccess(attestationResponse: SafetyNetApi.AttestationResponse) {
            val jwsResult = attestationResponse.jwsResult
            continuation.resume(
                AttestationResult(
                    status = AttestationStatus.SUCCESS,
                    result = jwsResult
                )
            )
        }
    }

    private class FailureListener(
        private val continuation: CancellableContinuation<AttestationResult>,
    ) : OnFailureListener {
        override fun onFailure(exception: Exception) {
            // An ApiException's message is prefixed with the readable name of its status code,
            // joined by " - ". Other exceptions contribute only their own message, which may be
            // null.
            val errorMessage = if (exception is ApiException) {
                "${CommonStatusCodes.getStatusCodeString(exception.statusCode)} - ${exception.message}"
            } else {
                exception.message
            }
            // A failure resumes normally with FAILURE status rather than through
            // resumeWithException. Callers such as the retry loop in AttestationRepositoryImpl
            // therefore check the status instead of catching.
            continuation.resume(
                AttestationResult(
                    status = AttestationStatus.FAILURE,
                    error = errorMessage
                )
            )
        }
    }
}
