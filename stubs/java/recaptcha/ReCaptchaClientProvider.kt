package recaptcha

import captcha.CaptchaClientProvider
import javax.inject.Inject

/**
 * Stand-in for the reCAPTCHA client provider of the sign-in screens (Google reCAPTCHA, not
 * served here): it holds no client.
 */
class ReCaptchaClientProvider @Inject constructor() : CaptchaClientProvider
