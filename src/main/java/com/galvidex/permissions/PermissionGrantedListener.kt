package com.galvidex.permissions

/**
 * Told of the permissions that an answer to a request granted.
 */
interface PermissionGrantedListener {
    fun onPermissionsGranted(permissions: List<String>)
}
