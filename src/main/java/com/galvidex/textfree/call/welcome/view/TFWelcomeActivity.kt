package com.galvidex.textfree.call.welcome.view

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.navigation.RegistrationIntentProvider
import com.galvidex.textfree.call.util.helpers.NavigationHelper
import login.LoginIntentFactory
import registration.RegistrationFlow
import toothpick.Toothpick

/**
 * Welcome screen of a user who is not logged in: "Sign up" starts the registration flow, "Log in"
 * the login screen.
 */
class TFWelcomeActivity : AppCompatActivity() {

    lateinit var navigationHelper: NavigationHelper
    lateinit var loginIntentFactory: LoginIntentFactory
    lateinit var registrationIntentProvider: RegistrationIntentProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        // TFWelcomeActivity__MemberInjector also sets the SSO and support fields, whose classes are
        // not in the build yet, so the fields this screen uses are taken from its scope here.
        val scope = Toothpick.openScopes(application, this)
        navigationHelper = scope.getInstance(NavigationHelper::class.java)
        loginIntentFactory = scope.getInstance(LoginIntentFactory::class.java)
        registrationIntentProvider = scope.getInstance(RegistrationIntentProvider::class.java)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tf_welcome)

        findViewById<View>(R.id.welcome_sign_up).setOnClickListener {
            navigationHelper.navigate(this, registrationIntentProvider.getIntent(this, RegistrationFlow.REGISTRATION))
        }
        findViewById<View>(R.id.welcome_log_in).setOnClickListener {
            navigationHelper.navigate(this, loginIntentFactory.create(this))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Toothpick.closeScope(this)
    }
}
