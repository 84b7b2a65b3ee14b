package com.galvidex.permissions

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Keeps the callbacks of the permission requests under their request codes, so that the result the activity
 * gets back reaches them.
 */
object PermissionCallbackRegistry {
    private val nextRequestCode = AtomicInteger(1)
    private val callbacks = ConcurrentHashMap<Int, PermissionCallbacks>()

    fun register(permissionCallbacks: PermissionCallbacks): Int {
        val requestCode = nextRequestCode.getAndIncrement()
        callbacks[requestCode] = permissionCallbacks
        return requestCode
    }

    fun get(requestCode: Int): PermissionCallbacks? = callbacks.remove(requestCode)
}
