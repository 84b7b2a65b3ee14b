package com.galvidex.textfree.call.registration.data.repository

/**
 * reCAPTCHA gave no token; statusCode is the service's error code.
 */
class ReCaptchaException(val statusCode: Int) : Exception("reCAPTCHA failed: $statusCode")
