/*
 * Checks each permission of the group with ContextCompat and asks only for those not yet held.
 * ActivityCompat's rationale check then chooses between handing the request to the caller and
 * launching it at once.
 */
package com.galvidex.permissions.usecases

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.galvidex.permissions.PermissionRequest
import javax.inject.Inject
import permission.Permission.PermissionGroup

/**
 * Asks for the permissions of a group. Where Android would show its rationale, the caller explains instead and
 * is handed the request to try again.
 */
class RequestPermissionWithCustomRationaleHandling @Inject constructor() {

    operator fun invoke(
        activity: FragmentActivity,
        permissionGroup: PermissionGroup,
        onAllow: () -> Unit,
        onDeny: () -> Unit,
        onExplainDeniedAction: (PermissionRequest) -> Unit
    ) {
        // Keeps only the permissions not yet held; for a camera and microphone group where camera
        // is held, missing is just the microphone.
        val missing = permissionGroup.permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        // When every permission is held, nothing is asked and onAllow runs at once, before this
        // call returns.
        if (missing.isEmpty()) {
            onAllow()
            return
        }
        val permissionRequest = PermissionRequest(activity, missing, 0)
        // If any missing permission calls for a rationale, the unlaunched request goes to the
        // caller, and neither onAllow nor onDeny runs here.
        if (missing.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) {
            onExplainDeniedAction(permissionRequest)
        } else {
            permissionRequest.launch {
                setGrantedCallback(onAllow)
                setDeniedCallback { onDeny() }
            }
        }
    }
}
