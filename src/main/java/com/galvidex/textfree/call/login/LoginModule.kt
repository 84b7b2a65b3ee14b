package com.galvidex.textfree.call.login

import account.AccountDataSource
import account.LocalAccountDataSource
import android.app.Application
import captcha.CaptchaClientProvider
import com.galvidex.common.store.SharedPreferencesQualifier
import com.galvidex.common.store.SharedPreferencesWrapper
import com.galvidex.textfree.call.support.SupportNavigationImpl
import com.galvidex.textfree.call.support.TFSupportClassProvider
import navigation.HomeNavigation
import recaptcha.ReCaptchaClientProvider
import support.SupportClassProvider
import toothpick.config.Module

/**
 * What the welcome and login screens inject from the application's scope: the support screens
 * that the secret menu opens, the user's accounts, the captcha client of the SSO log in and the
 * settings file of the older request layer's state.
 */
class LoginModule(application: Application) : Module() {
    init {
        bind(HomeNavigation::class.java).to(SupportNavigationImpl::class.java)
        bind(SupportClassProvider::class.java).to(TFSupportClassProvider::class.java)
        bind(AccountDataSource::class.java).to(LocalAccountDataSource::class.java)
        bind(CaptchaClientProvider::class.java).to(ReCaptchaClientProvider::class.java)
        bind(SharedPreferencesWrapper::class.java).withName(SharedPreferencesQualifier::class.java)
            .toInstance(SharedPreferencesWrapper(application, "request_state"))
    }
}
