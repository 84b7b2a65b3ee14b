package com.galvidex.textfree.call.util.googleplayservices

import com.google.android.gms.common.GoogleApiAvailability
import javax.inject.Inject

/**
 * Play services' availability checks and error dialogs.
 */
class GoogleApiAvailabilityProvider @Inject constructor() {
    fun getGoogleApiAvailability(): GoogleApiAvailability = GoogleApiAvailability.getInstance()
}
