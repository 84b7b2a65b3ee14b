/*
 * Contract for posting a temporary login token for a context, returning ResourceResult.
 */
package session.api

import com.galvidex.pingerrestrequest.session.model.PostTempLoginTokenResult

import result.ResourceResult

interface SessionTokenRepository {
    suspend fun postTempLoginToken(context: String): ResourceResult<PostTempLoginTokenResult>
}
