/*
 * Binds four sign-up interfaces to the classes Toothpick builds when those interfaces are injected
 * in a scope that installs this module.
 */
package com.galvidex.textfree.call.registration

import com.galvidex.textfree.call.registration.data.repository.AttestationRepositoryImpl
import com.galvidex.textfree.call.navigation.RegistrationIntentProvider
import com.galvidex.textfree.call.registration.data.repository.RemoteAccountRepository
import com.galvidex.textfree.call.registration.view.RegistrationIntentProviderImpl
import cq.AccountRepository
import cq.AttestationRepository
import toothpick.config.Module
import verification.ReCaptchaClient
import verification.StandInReCaptchaClient

/**
 * The app scope's bindings of sign-up: where it starts, the account and attestation repositories and the
 * reCAPTCHA client.
 */
class RegistrationModule : Module() {
    init {
        // Each bind(...).to(...) sends injections of the interface to the named class's factory,
        // so changing a target here changes it for every consumer of that interface in such
        // scopes.
        bind(AccountRepository::class.java).to(RemoteAccountRepository::class.java)
        bind(AttestationRepository::class.java).to(AttestationRepositoryImpl::class.java)
        bind(ReCaptchaClient::class.java).to(StandInReCaptchaClient::class.java)
        bind(RegistrationIntentProvider::class.java).to(RegistrationIntentProviderImpl::class.java)
    }
}
