package com.galvidex.permissions

import android.app.Activity

/**
 * Tells whether the app holds a permission, or every permission of a permission group.
 */
interface PermissionChecker {
    fun isGranted(permission: String): Boolean

    fun isPermissionGranted(permission: String): Boolean = isGranted(permission)

    fun hasPermission(permission: String): Boolean = isGranted(permission)

    /** Whether Android would explain one of the permission's (or the group's) permissions before asking again. */
    fun shouldShowRationale(activity: Activity, permission: String): Boolean

    /** Whether the permission (or one of the group's) is not granted and the user chose never to be asked again. */
    fun isPermanentlyDenied(permission: String): Boolean
}
