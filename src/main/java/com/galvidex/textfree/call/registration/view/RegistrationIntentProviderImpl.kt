package com.galvidex.textfree.call.registration.view

import android.content.Context
import android.content.Intent
import assignnumber.AssignNumberMode
import com.galvidex.textfree.call.location.view.LocationPermissionActivity
import com.galvidex.textfree.call.navigation.RegistrationIntentProvider
import javax.inject.Inject
import registration.RegistrationFlow

/**
 * Sign-up starts at the location permission screen, which goes on to the area codes screen where the number of
 * the new account is picked.
 */
class RegistrationIntentProviderImpl @Inject constructor() : RegistrationIntentProvider {
    override fun getIntent(context: Context, registrationFlow: RegistrationFlow): Intent = when (registrationFlow) {
        RegistrationFlow.REGISTRATION -> LocationPermissionActivity.createIntent(context, AssignNumberMode.REGISTRATION)
    }
}
