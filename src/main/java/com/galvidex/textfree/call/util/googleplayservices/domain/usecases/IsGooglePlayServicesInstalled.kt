package com.galvidex.textfree.call.util.googleplayservices.domain.usecases

import com.google.android.gms.common.ConnectionResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import xr.GooglePlayServicesStatus

/**
 * Tells whether genuine Google Play services are on the device, even if disabled or in need of an
 * update.
 */
class IsGooglePlayServicesInstalled(
    private val googlePlayServicesStatus: GooglePlayServicesStatus,
    private val coroutineDispatcher: CoroutineDispatcher
) {
    suspend operator fun invoke(): Boolean = withContext(coroutineDispatcher) {
        val status = googlePlayServicesStatus.getStatus()
        status != ConnectionResult.SERVICE_MISSING && status != ConnectionResult.SERVICE_INVALID
    }
}
