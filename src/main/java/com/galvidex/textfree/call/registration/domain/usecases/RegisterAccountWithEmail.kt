/*
 * Registers an account from a password and an optional email on the injected IO dispatcher. It
 * first sets the flavor profile's country, then builds device info from the credentials. It then
 * gets an attestation result and passes all of these to the account repository. When Google Play
 * Services is unavailable, the attestation repository is not called; a failure result with an
 * error text is used instead.
 */
package com.galvidex.textfree.call.registration.domain.usecases

import com.galvidex.base.coroutines.Dispatcher
import com.galvidex.common.bean.FlavorProfile
import com.galvidex.textfree.call.util.googleplayservices.domain.usecases.IsGooglePlayServicesAvailable
import cq.AccountRepository
import cq.AttestationRepository
import dq.AttestationResult
import dq.AttestationStatus
import dq.RegistrationDeviceInfo
import dq.RegistrationOrigin
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Register new account with Email.
 */
class RegisterAccountWithEmail @Inject constructor(
    private val flavorProfile: FlavorProfile,
    private val isGooglePlayServicesAvailable: IsGooglePlayServicesAvailable,
    private val attestationRepository: AttestationRepository,
    private val accountRepository: AccountRepository,
    @Dispatcher private val ioDispatcher: CoroutineDispatcher
) {

    private suspend fun getAttestationInfo(email: String?) = if (!isGooglePlayServicesAvailable()) {
        AttestationResult(
            status = AttestationStatus.FAILURE,
            error = "Google Play Services not available"
        )
    } else {
        // A null email reaches the attestation lookup as an empty string.
        attestationRepository.getAttestation(email.orEmpty())
    }

    suspend operator fun invoke(email: String? = null, password: String, reCaptchaToken: String? = null): Unit = withContext(ioDispatcher) {
        // The country is set before attestation and registration run, so both see it.
        flavorProfile.setCountry("US")
        val origin = RegistrationOrigin.EMAIL
        val deviceInfo = RegistrationDeviceInfo(password, email)
        val attestation = getAttestationInfo(email)

        accountRepository.register(deviceInfo, origin, attestation, reCaptchaToken)
    }
}
