package captcha

/**
 * Gives the captcha client of the sign-in checks (SSO log in); the app binds it to the reCAPTCHA
 * one.
 */
interface CaptchaClientProvider
