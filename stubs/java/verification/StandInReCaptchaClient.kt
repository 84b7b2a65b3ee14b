// Stand-in for the reCAPTCHA service (a sign-in service that can't be had here): every challenge is passed, as
// on a device and user the service trusts, and answered with a new token.
package verification

import java.util.UUID
import javax.inject.Inject

class StandInReCaptchaClient @Inject constructor() : ReCaptchaClient {
    override suspend fun getToken(): String = "recaptcha-" + UUID.randomUUID()
}
