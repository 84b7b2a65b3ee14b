/*
 * Shows the logged-out welcome layout and sends its two buttons to the registration flow or the
 * login screen through NavigationHelper. Its fields are filled by Toothpick from a scope opened
 * for this activity under the application's scope, and that scope is closed again when the
 * activity is destroyed.
 */
package com.galvidex.textfree.call.welcome.view

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.galvidex.base.ui.dialog.DialogHelper
import com.galvidex.base.viewmodel.ViewModelFactory
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.navigation.RegistrationIntentProvider
import com.galvidex.textfree.call.onboarding.RegistrationLogFlow
import com.galvidex.textfree.call.util.helpers.NavigationHelper
import com.galvidex.textfree.call.welcome.domain.usecase.SSOLogin
import javax.inject.Inject
import login.LoginIntentFactory
import navigation.HomeNavigation
import navigation.MainNavigation
import recaptcha.ReCaptchaClientProvider
import registration.RegistrationFlow
import toothpick.Toothpick

/**
 * Welcome screen of a user who is not logged in: "Sign up" starts the registration flow, "Log in"
 * the login screen.
 */
class TFWelcomeActivity : AppCompatActivity() {

    @Inject
    lateinit var supportNavigation: HomeNavigation

    @Inject
    lateinit var navigationHelper: NavigationHelper

    @Inject
    lateinit var loginIntentFactory: LoginIntentFactory

    @Inject
    lateinit var registrationIntentProvider: RegistrationIntentProvider

    @Inject
    lateinit var dialogHelper: DialogHelper

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var ssoLogin: SSOLogin

    @Inject
    lateinit var reCaptchaClientProvider: ReCaptchaClientProvider

    @Inject
    lateinit var mainNavigation: MainNavigation

    @Inject
    lateinit var registrationLogFlow: RegistrationLogFlow

    override fun onCreate(savedInstanceState: Bundle?) {
        // This opens the application scope and a child scope keyed by this activity, then fills
        // every lateinit field. It runs before the listeners are set, because a click handler
        // reading an unfilled lateinit field would throw UninitializedPropertyAccessException.
        Toothpick.inject(this, Toothpick.openScopes(application, this))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tf_welcome)

        // Each click builds its intent at that moment, here for the REGISTRATION flow, and leaves
        // starting it to navigationHelper.
        findViewById<View>(R.id.welcome_sign_up).setOnClickListener {
            navigationHelper.navigate(this, registrationIntentProvider.getIntent(this, RegistrationFlow.REGISTRATION))
        }
        findViewById<View>(R.id.welcome_log_in).setOnClickListener {
            navigationHelper.navigate(this, loginIntentFactory.create(this))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the scope opened in onCreate, dropping it and its bindings, so a later instance
        // of the activity opens a fresh one.
        Toothpick.closeScope(this)
    }
}
