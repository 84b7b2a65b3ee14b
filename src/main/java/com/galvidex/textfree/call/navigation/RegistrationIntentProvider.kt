package com.galvidex.textfree.call.navigation

import android.content.Context
import android.content.Intent
import registration.RegistrationFlow

/**
 * The intent that starts registration in the given flow.
 */
interface RegistrationIntentProvider {
    fun getIntent(context: Context, registrationFlow: RegistrationFlow): Intent
}
