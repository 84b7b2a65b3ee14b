package cq

/**
 * Passes a reCAPTCHA challenge and hands back its token.
 */
interface ReCaptchaApi {
    suspend fun getRecaptchaToken(): String
}
