package playservices

/**
 * Told whether Play services are there: their result code ([com.google.android.gms.common.ConnectionResult]).
 */
interface GooglePlayServicesCallback {
    fun onError(resultCode: Int)

    fun onSuccess(resultCode: Int)
}
