package com.galvidex.permissions

/**
 * Tells whether the app holds a permission, or every permission of a permission group.
 */
interface PermissionChecker {
    fun isGranted(permission: String): Boolean
}
