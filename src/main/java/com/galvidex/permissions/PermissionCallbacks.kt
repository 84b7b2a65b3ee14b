package com.galvidex.permissions

/**
 * What is told the outcome of a permission request.
 */
interface PermissionCallbacks {
    fun onGranted()
    fun onDenied(permissions: List<String>)
    fun onShowRationale(permissionRequest: PermissionRequest)
}
