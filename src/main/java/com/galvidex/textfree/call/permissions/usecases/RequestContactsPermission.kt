/*
 * Runs a callback once the contacts permission group is granted, asking the user only when needed.
 * If it is already granted, the callback runs at once. If the platform says a rationale should be
 * shown, a dialog pointing to settings appears, its message naming the app. Otherwise, the system
 * prompt is shown for the permissions in the group.
 */
package com.galvidex.textfree.call.permissions.usecases

import android.Manifest.permission_group.CONTACTS
import androidx.fragment.app.FragmentActivity
import com.galvidex.base.permissions.PermissionHelper
import com.galvidex.base.permissions.PingerPermissionGroupProvider
import com.galvidex.permissions.PermissionChecker
import com.galvidex.permissions.PermissionRequester
import com.galvidex.textfree.call.R
import javax.inject.Inject
import um.StringProvider

class RequestContactsPermission @Inject constructor(
    private val permissionChecker: PermissionChecker,
    private val permissionGroupProvider: PingerPermissionGroupProvider,
    private val permissionRequester: PermissionRequester,
    private val permissionHelper: PermissionHelper,
    private val stringProvider: StringProvider,
) {

    fun requestContacts(
        onPermissionGranted: () -> Unit,
        activity: FragmentActivity,
    ) {
        when {
            permissionChecker.isGranted(CONTACTS) -> {
                onPermissionGranted()
            }
            // Reached only when the group is not granted; this branch never calls
            // onPermissionGranted, so the caller's action does not happen here.
            permissionChecker.shouldShowRationale(activity, CONTACTS) -> {
                permissionHelper.showSettingsDialog(
                    activity,
                    stringProvider.getFormattedString(
                        R.string.contacts_permission_denied_while_adding_contact_dialog_message,
                        stringProvider.getString(R.string.app_name)
                    )
                )
            }
            else -> {
                // The group is expanded into its individual permission names, which are spread as
                // varargs.
                permissionRequester.askPermissions(
                    activity,
                    *permissionGroupProvider.getPermissionsForGroups(CONTACTS)
                ) {
                    onGranted(onPermissionGranted)
                    // On denial the request is allowed to proceed without invoking the callback.
                    onDenied { request ->
                        request.proceed()
                    }
                }
            }
        }
    }
}
