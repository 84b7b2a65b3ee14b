package com.galvidex.permissions

/**
 * The permissions that make up each permission group the app asks for, by the group's name.
 */
interface PermissionGroupProvider {
    fun getPermissionGroups(): Map<String, List<String>>
}
