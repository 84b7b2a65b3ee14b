package com.galvidex.permissions

import android.app.Activity

/**
 * Tells whether the app holds a permission, or every permission of a permission group.
 */
interface PermissionChecker {
    fun isGranted(permission: String): Boolean

    /** Whether Android would explain one of the permission's (or the group's) permissions before asking again. */
    fun shouldShowRationale(activity: Activity, permission: String): Boolean

    /** Whether the permission (or one of the group's) is not granted and the user chose never to be asked again. */
    fun isPermanentlyDenied(permission: String): Boolean

    /** [isGranted], under the name that the spam call, content creation and minutes code call it. */
    fun hasPermission(permission: String): Boolean = isGranted(permission)
}
