/*
 * Carries a list of permissions and a request code so that a caller can ask Android again later,
 * for example from the rationale callback. The activity is held weakly, and once it has been
 * collected, no method here asks Android.
 */
package com.galvidex.permissions

import android.app.Activity
import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference

class PermissionRequest(
    activity: Activity,
    private val permissions: List<String>,
    private val requestCode: Int,
) {

    private val activityRef = WeakReference(activity)

    /** Asks Android again under the same request code, so that the same callbacks hear the answer. */
    fun execute() {
        activityRef.get()?.let { ActivityCompat.requestPermissions(it, permissions.toTypedArray(), requestCode) }
    }

    /**
     * proceed, retry and handleDenial all just call execute.
     */
    fun proceed() = execute()

    fun retry() = execute()

    fun handleDenial() = execute()

    /**
     * Unlike execute, this answer comes back under a new code to the callbacks built here, not to
     * those of the first request.
     */
    fun launch(callbacks: DefaultPermissionCallbacks.() -> Unit) {

        val activity = activityRef.get()

        val permissionCallbacks = DefaultPermissionCallbacks()
        callbacks.invoke(permissionCallbacks)

        val requestCode = PermissionCallbackRegistry.register(permissionCallbacks)
        activity?.let {
            ActivityCompat.requestPermissions(
                it,
                permissions.toTypedArray(),
                requestCode
            )
        }
    }
}
