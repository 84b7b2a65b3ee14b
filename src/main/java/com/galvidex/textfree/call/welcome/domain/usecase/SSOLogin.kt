package com.galvidex.textfree.call.welcome.domain.usecase

import captcha.CaptchaClientProvider
import com.galvidex.common.bean.FlavorProfile
import com.galvidex.common.store.preferences.persistent.PersistentSSOPreferences
import com.galvidex.textfree.call.login.domain.usecases.LoginRequestCompletedSuccessfully
import com.galvidex.textfree.call.registration.domain.usecases.GetPlayIntegrityVerdict
import javax.inject.Inject

/**
 * Log in with an SSO account (Google, Facebook) from the welcome screen, checked by captcha and
 * Play Integrity. The welcome screen holds it; it offers no SSO buttons yet.
 */
class SSOLogin @Inject constructor(
    private val flavorProfile: FlavorProfile,
    private val reCaptchaClientProvider: CaptchaClientProvider,
    private val getPlayIntegrityVerdict: GetPlayIntegrityVerdict,
    private val persistentSSOPreferences: PersistentSSOPreferences,
    private val loginRequestCompletedSuccessfully: LoginRequestCompletedSuccessfully
)
