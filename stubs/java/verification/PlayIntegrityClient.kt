// Stand-in: the Play Integrity client, a device-attestation service not to be had here. It gives no verdict.
package verification

import javax.inject.Inject

class PlayIntegrityClient @Inject constructor() {

    /** The verdict token for a request bound to [nonce]; null, as no verdict service is present. */
    fun requestVerdict(nonce: String): String? = null
}
