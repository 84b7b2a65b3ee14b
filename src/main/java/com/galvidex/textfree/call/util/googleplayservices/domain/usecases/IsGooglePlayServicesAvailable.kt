package com.galvidex.textfree.call.util.googleplayservices.domain.usecases

import com.google.android.gms.common.ConnectionResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import xr.GooglePlayServicesStatus

/**
 * Tells whether Google Play services are installed, enabled and up to date.
 */
class IsGooglePlayServicesAvailable(
    private val googlePlayServicesStatus: GooglePlayServicesStatus,
    private val coroutineDispatcher: CoroutineDispatcher
) {
    suspend operator fun invoke(): Boolean = withContext(coroutineDispatcher) {
        googlePlayServicesStatus.getStatus() == ConnectionResult.SUCCESS
    }
}
