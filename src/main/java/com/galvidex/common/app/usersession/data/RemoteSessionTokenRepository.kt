/*
 * Sends the token request by its name through PRRRequestProvider, passing the caller's string as
 * the request's context; GetTempLoginToken passes the target app id there. The outcome comes back
 * wrapped in a ResourceResult.
 */
package com.galvidex.common.app.usersession.data

import com.galvidex.pingerrestrequest.PRRRequestProvider
import com.galvidex.pingerrestrequest.request.RequestResult
import com.galvidex.pingerrestrequest.session.PostTempLoginTokenRequest
import com.galvidex.pingerrestrequest.session.model.PostTempLoginTokenResult
import javax.inject.Inject
import result.ResourceResult
import session.api.SessionTokenRepository

/**
 * Temporary login tokens from the server ("post_temp_login_token"); a refused or failed request is a Failure.
 */
class RemoteSessionTokenRepository @Inject constructor(
    private val prrRequestProvider: PRRRequestProvider,
) : SessionTokenRepository {

    /**
     * A Success whose response is not a PostTempLoginTokenRequest.Result is still a Failure, its
     * message quoting that response. An Error's message joins errorCode and errorType, and each
     * prints as "null" when error is absent.
     */
    override suspend fun postTempLoginToken(context: String): ResourceResult<PostTempLoginTokenResult> =
        when (val result = prrRequestProvider.execute("post_temp_login_token", context)) {
            is RequestResult.Success -> (result.response as? PostTempLoginTokenRequest.Result)
                ?.let { ResourceResult.Success(it.data) }
                ?: ResourceResult.Failure(IllegalStateException("Unexpected answer ${result.response}"))
            is RequestResult.Error -> ResourceResult.Failure(IllegalStateException("${result.error?.errorCode} ${result.error?.errorType}"))
        }
}
