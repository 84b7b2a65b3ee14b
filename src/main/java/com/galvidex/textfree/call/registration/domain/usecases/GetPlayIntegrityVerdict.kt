package com.galvidex.textfree.call.registration.domain.usecases

import verification.PlayIntegrityClient

/**
 * The Play Integrity verdict token for a request made for [identifier], or null when the service
 * gives none.
 */
class GetPlayIntegrityVerdict(
    private val playIntegrityClient: PlayIntegrityClient
) {
    operator fun invoke(identifier: String?): String? =
        playIntegrityClient.requestVerdict(identifier.orEmpty())
}
