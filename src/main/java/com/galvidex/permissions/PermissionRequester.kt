/*
 * Contract for asking for permissions and receiving Android's answer. askPermissions, request and
 * requestPermission only forward to requestPermissions, and the vararg forms first pack their
 * arguments into an array. Callbacks hear back only after onRequestPermissionsResult is given the
 * activity's result.
 */
package com.galvidex.permissions

import android.app.Activity

interface PermissionRequester {
    fun requestPermissions(
        activity: Activity?,
        permissions: Array<String>,
        callbacks: DefaultPermissionCallbacks.() -> Unit
    )

    fun askPermissions(activity: Activity?, vararg permissions: String, callbacks: DefaultPermissionCallbacks.() -> Unit) =
        requestPermissions(activity, arrayOf(*permissions), callbacks)

    fun request(activity: Activity?, vararg permissions: String, callbacks: DefaultPermissionCallbacks.() -> Unit) =
        requestPermissions(activity, arrayOf(*permissions), callbacks)

    fun requestPermission(activity: Activity?, permissions: Array<String>, callbacks: DefaultPermissionCallbacks.() -> Unit) =
        requestPermissions(activity, permissions, callbacks)

    fun onRequestPermissionsResult(
        activity: Activity?,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    )
}
