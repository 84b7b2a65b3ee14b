/*
 * Requests Android runtime permissions and sends the answer back to callbacks that the caller
 * supplies. requestPermissions builds a DefaultPermissionCallbacks from the caller's lambda and
 * drops permissions that PermissionChecker already reports as granted. It then registers the
 * callbacks with PermissionCallbackRegistry for a request code, and either hands a
 * PermissionRequest to the rationale callback or asks Android directly. The activity must pass
 * Android's answer for that code to onRequestPermissionsResult, which looks the callbacks up
 * again, publishes what was granted, and fires at most one of granted, rationale or denied.
 */
package com.galvidex.permissions

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AndroidPermissionRequester @Inject constructor(
    private val permissionChecker: PermissionChecker,
    private val grantedPermissionsObservable: GrantedPermissionsObservable,
    private val permissionGrantedListener: PermissionGrantedListener,
) : PermissionRequester {

    override fun requestPermissions(
        activity: Activity?,
        permissions: Array<String>,
        callbacks: DefaultPermissionCallbacks.() -> Unit,
    ) {

        // With no activity nothing is requested and no callback fires.
        if (activity == null) return

        val permissionCallbacks = DefaultPermissionCallbacks()
        // The lambda is applied first so that the early onGranted call further down already
        // reaches the caller's setters.
        callbacks.invoke(permissionCallbacks)

        //Only call Android for permissions we don't have
        val permissionsToRequest: MutableList<String> = mutableListOf()
        // Example: with ["CAMERA", "RECORD_AUDIO"] and CAMERA already granted, only RECORD_AUDIO
        // goes on.
        for (permission in permissions) {
            val isGranted = permissionChecker.isGranted(permission)
            if (!isGranted) {
                permissionsToRequest.add(permission)
            }
        }

        if (permissionsToRequest.isNotEmpty()) {
            val shouldShowRationale: MutableList<String> = mutableListOf()
            val shouldNotShowRationale: MutableList<String> = mutableListOf()
            for (permission in permissionsToRequest) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        permission
                    )
                ) {
                    shouldShowRationale.add(permission)
                } else {
                    shouldNotShowRationale.add(permission)
                }
            }

            // Register the callbacks under a new request code
            val requestCode = PermissionCallbackRegistry.register(permissionCallbacks)

            // Rationale takes priority: if one permission needs a rationale and another doesn't,
            // only the first reaches onShowRationale and the second is not requested in this call.
            if (shouldShowRationale.isNotEmpty()) {
                permissionCallbacks.onShowRationale(
                    PermissionRequest(
                        activity,
                        shouldShowRationale,
                        requestCode
                    )
                )
                return
            }

            if (shouldNotShowRationale.isNotEmpty()) {
                ActivityCompat.requestPermissions(
                    activity,
                    shouldNotShowRationale.toTypedArray(),
                    requestCode
                )
            }
        } else {
            // When everything is already granted, onGranted runs at once, nothing is registered
            // and Android is not asked.
            permissionCallbacks.onGranted()
        }
    }

    override fun onRequestPermissionsResult(
        activity: Activity?,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (activity == null) return

        // If the code is not found, the callbacks are null and only the publishing of granted
        // permissions below takes effect.
        val callbacks = PermissionCallbackRegistry.get(requestCode)

        // An empty result array is reported as a denial with an empty list.
        if (permissions.isEmpty()) {
            callbacks?.onDenied(emptyList())
        } else {
            var isGranted = true

            // Denied permissions that should show a rationale
            val rationaleDenied: MutableList<String> = mutableListOf()
            // Denied permissions that don't need to show a rationale
            val noRationaleDenied: MutableList<String> = mutableListOf()

            // Granted permissions
            val granted: MutableList<String> = mutableListOf()

            permissions.forEachIndexed { index, permission ->
                if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            permission
                        )
                    ) {
                        rationaleDenied.add(permission)
                    } else {
                        noRationaleDenied.add(permission)
                    }

                    // A single denial is enough to keep the whole request from counting as
                    // granted.
                    isGranted = false

                }
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission)
                }
            }

            // Granted permissions are published even when others in the same answer were denied,
            // e.g. CAMERA granted and LOCATION denied sends [CAMERA] here and still leads to a
            // rationale or denied callback.
            if (granted.isNotEmpty()) {
                grantedPermissionsObservable.observer().accept(granted)
                permissionGrantedListener.onPermissionsGranted(granted)
            }

            if (permissions.isNotEmpty() && isGranted) {
                callbacks?.onGranted()
            } else if (rationaleDenied.isNotEmpty()) {
                // The same callbacks are registered again under a new code, so a retry through
                // this PermissionRequest's execute is answered to them.
                callbacks?.let { it.onShowRationale(PermissionRequest(activity, rationaleDenied, PermissionCallbackRegistry.register(it))) }
            } else if (noRationaleDenied.isNotEmpty()) {
                // Reached only when no denied permission needs a rationale.
                callbacks?.onDenied(noRationaleDenied)
            }
        }
    }
}
