/*
 * Obtains a reCAPTCHA token through SafetyNetClient as a suspending call. On success it resumes
 * with the token string. On failure it resumes the coroutine with a ReCaptchaException carrying an
 * error code, so callers catch an exception rather than check a status.
 */
package com.galvidex.textfree.call.registration.data.repository

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.safetynet.SafetyNetApi
import com.google.android.gms.safetynet.SafetyNetClient
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.analytics.AnalyticsWrapper
import cq.ReCaptchaApi
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import qm.ProviderIds
import um.StringProvider

/**
 * Simple wrapper class for [SafetyNetClient].
 */
class SafetyNetReCaptchaApi @Inject constructor(
    private val safetyNetClient: SafetyNetClient,
    private val stringProvider: StringProvider,
    private val analyticsWrapper: AnalyticsWrapper
) : ReCaptchaApi {

    /**
     * Obtain the ReCaptchaToken from the SafetyNetAPI in async suspending manner.
     */
    override suspend fun getRecaptchaToken(): String {
        return suspendCancellableCoroutine { cancellableContinuation ->

            safetyNetClient.verifyWithRecaptcha(stringProvider.getString(R.string.recaptcha_key))
                .addOnSuccessListener(SuccessListener(cancellableContinuation))
                .addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(exception: Exception) {
                        // -1 stays as the code for any exception that is not an ApiException.
                        var errorCode = -1

                        if (exception is ApiException) {
                            errorCode = exception.statusCode

                            // Only ApiException failures are reported to analytics, under the
                            // "error" key with the status code as its value. Other exceptions go
                            // straight to the thrown ReCaptchaException.
                            analyticsWrapper.event("Signup_Recaptcha_Error", ProviderIds.COLD)
                                .log(Pair("error", errorCode))
                        }
                        // Unlike SafetyNetAttestationApi, failure here is thrown into the
                        // suspended caller.
                        cancellableContinuation.resumeWithException(ReCaptchaException(errorCode))
                    }
                })
        }
    }

    private class SuccessListener(
        private val continuation: CancellableContinuation<String>,
    ) : OnSuccessListener<SafetyNetApi.RecaptchaTokenResponse> {
        override fun onSuccess(recaptchaTokenResponse: SafetyNetApi.RecaptchaTokenResponse) {
            // The token string from the response is passed through to the caller without checks or
            // changes.
            val tokenResult = recaptchaTokenResponse.tokenResult
            continuation.resume(tokenResult)
        }
    }
}
