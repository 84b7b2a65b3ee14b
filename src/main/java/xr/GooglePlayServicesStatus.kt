package xr

import android.app.Application
import com.google.android.gms.common.GoogleApiAvailability
import javax.inject.Inject

/**
 * Reads the state of Google Play services on the device, as a ConnectionResult code.
 */
class GooglePlayServicesStatus @Inject constructor(
    private val application: Application
) {
    fun getStatus(): Int = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(application)
}
