package com.galvidex.permissions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import javax.inject.Inject

/**
 * Asks Android. A group's name (as the provider lists it) is granted when every permission of the group is; any
 * other name is checked as a single permission.
 */
class AndroidPermissionChecker @Inject constructor(
    private val context: Context,
    private val permissionGroupProvider: PermissionGroupProvider,
) : PermissionChecker {

    override fun isGranted(permission: String): Boolean {
        val permissions = permissionGroupProvider.getPermissionGroups()[permission] ?: listOf(permission)
        return permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    override fun isPermanentlyDenied(permission: String): Boolean = !isGranted(permission) &&
        (permissionGroupProvider.getPermissionGroups()[permission] ?: listOf(permission))
            .any { PersistentPermissionsPreferences(context).isNeverAskAgainSelected(it) }

    override fun shouldShowRationale(activity: Activity, permission: String): Boolean =
        (permissionGroupProvider.getPermissionGroups()[permission] ?: listOf(permission))
            .any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
}
