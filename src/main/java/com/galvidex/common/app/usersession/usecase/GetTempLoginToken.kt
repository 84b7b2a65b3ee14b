package com.galvidex.common.app.usersession.usecase

import javax.inject.Inject
import logging.DebugLog
import result.ResourceResult
import session.api.SessionTokenRepository

/**
 * Fetches a temporary login token for the app of [fetchToken]'s id; an empty token when the server gives none.
 */
class GetTempLoginToken @Inject constructor(
    private val sessionTokenRepository: SessionTokenRepository,
) {

    suspend fun fetchToken(targetAppId: String): String =
        when (val result = sessionTokenRepository.postTempLoginToken(targetAppId)) {
            is ResourceResult.Success -> result.data.token
            is ResourceResult.Failure -> {
                DebugLog.error("No temporary login token for app $targetAppId: ${result.error?.message}")
                ""
            }
        }
}
