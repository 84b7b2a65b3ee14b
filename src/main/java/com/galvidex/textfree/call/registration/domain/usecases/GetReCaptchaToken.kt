package com.galvidex.textfree.call.registration.domain.usecases

import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import verification.ReCaptchaClient

/**
 * The reCAPTCHA token a registration is sent with; a failed challenge throws ReCaptchaException.
 */
class GetReCaptchaToken @Inject constructor(
    private val reCaptchaClient: ReCaptchaClient,
    @Named("sf.b") private val ioDispatcher: CoroutineDispatcher,
) {
    suspend operator fun invoke(): String = withContext(ioDispatcher) {
        reCaptchaClient.getToken()
    }
}
