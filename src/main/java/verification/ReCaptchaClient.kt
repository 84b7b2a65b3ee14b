package verification

/**
 * Runs the reCAPTCHA challenge of a sign-up and gives its token.
 */
interface ReCaptchaClient {
    suspend fun getToken(): String
}
