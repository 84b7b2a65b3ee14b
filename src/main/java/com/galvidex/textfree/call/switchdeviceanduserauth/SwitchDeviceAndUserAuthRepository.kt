/*
 * Logs in by scheduling a REST request and suspending until one of its callbacks answers. Both
 * callbacks resume the coroutine with whatever arrived, and a type check then maps it to success,
 * a failure with a parsed reason, or a generic failure.
 */
package com.galvidex.textfree.call.switchdeviceanduserauth

import com.galvidex.common.config.PingerNetworkUserInfo
import com.galvidex.pingerrestrequest.RestRequestFactory
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import request.SwitchDeviceAndUserAuthRequest
import response.BaseResult
import response.NetworkError
import response.ResponseCallback
import result.ResourceResult

/**
 * Logs in on the server. A session it opens is kept at once in [PingerNetworkUserInfo], where the
 * request layer reads its token; a refusal comes back as a [SwitchDeviceAndUserAuthError].
 */
class SwitchDeviceAndUserAuthRepository @Inject constructor(
    private val restRequestFactory: RestRequestFactory,
    private val networkUserInfo: PingerNetworkUserInfo,
) {

    suspend fun switchDeviceAndUserAuth(
        request: SwitchDeviceAndUserAuthRequest
    ): ResourceResult<SwitchDeviceAndUserAuthResponse> {
        // A fresh request is made per call, so concurrent log-ins share no callback or params.
        val restRequest = restRequestFactory.create(SwitchDeviceAndUserAuthRestRequest::class.java)
        restRequest.params = request
        val result = suspendCancellableCoroutine { continuation ->
            restRequest.setCallback(object : ResponseCallback {
                override fun onRequestCompleted(result: BaseResult) {
                    // Either way the raw result resumes the coroutine, and the when below sorts it
                    // by type.
                    continuation.resume(result as? SwitchDeviceAndUserAuthResponse ?: result)
                }

                override fun onRequestFailed(error: NetworkError) {
                    continuation.resume(error)
                }
            })
            // The callback is set before scheduling, so no answer can arrive with nothing
            // listening.
            restRequest.schedule()
        }
        // Given "403 no_account_for_email", the text after the first space maps to
        // ERROR_NO_ACCOUNT_FOR_EMAIL. A message with no space is matched whole, and a null message
        // gives ERROR_GENERIC.
        return when (result) {
            is SwitchDeviceAndUserAuthResponse -> {
                // The token is stored before Success is returned, so the caller's next requests
                // already find the new session.
                networkUserInfo.setSessionToken(result.data.sessionToken)
                ResourceResult.Success(result)
            }
            is NetworkError -> ResourceResult.Failure(
                SwitchDeviceAndUserAuthError(
                    // The server names the reason in its error message, after the HTTP status.
                    SwitchDeviceAndUserAuthErrorReason.fromServerReason(result.message?.substringAfter(' ')),
                    result.message,
                )
            )
            else -> ResourceResult.Failure(
                SwitchDeviceAndUserAuthError(SwitchDeviceAndUserAuthErrorReason.ERROR_GENERIC, "Unexpected answer")
            )
        }
    }
}
