/*
 * Maps Android permission group names to the concrete permissions the app requests, varying the
 * storage and phone lists and the overlay entry by SDK level. getPermissionGroups builds a fresh
 * map from the private list helpers on every call. getPermissionsForGroups flattens the lists for
 * the requested groups into one array, and the two single-group methods forward to it.
 * PermissionHelper uses it to decide what to request for storage.
 */
package com.galvidex.base.permissions

import android.Manifest
import com.galvidex.base.util.SdkChecker
import com.galvidex.permissions.PermissionGroupProvider
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PingerPermissionGroupProvider @Inject constructor(
    private val sdkChecker: SdkChecker,
) : PermissionGroupProvider {
    private fun getStoragePermissions(): List<String> {
        // From Android 11 only read access is requested; earlier versions also request write
        // access.
        return if (sdkChecker.isAndroid11OrLater()) {
            listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            listOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
            )
        }
    }

    private fun getContactsPermissions(): List<String> {
        return listOf(
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CONTACTS,
        )
    }

    private fun getPhonePermissions(): List<String> {
        // READ_PHONE_NUMBERS is added from Android 11, giving three permissions there and two
        // before.
        return if (sdkChecker.isAndroid11OrLater()) {
            listOf(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_NUMBERS,
            )
        } else {
            listOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE)
        }
    }

    override fun getPermissionGroups(): Map<String, List<String>> {
        val permissionsList = mutableMapOf(
            Manifest.permission_group.LOCATION to listOf(Manifest.permission.ACCESS_FINE_LOCATION),
            Manifest.permission_group.CONTACTS to getContactsPermissions(),
            Manifest.permission_group.PHONE to getPhonePermissions(),
            Manifest.permission_group.STORAGE to getStoragePermissions(),
            Manifest.permission_group.MICROPHONE to listOf(Manifest.permission.RECORD_AUDIO),
        )

        // Below Android O the overlay permission is listed as its own entry
        if (!sdkChecker.isOreoOrLater()) {
            // The key is the permission name itself, not a group name, so this entry is found only
            // when SYSTEM_ALERT_WINDOW is passed as the group.
            permissionsList[Manifest.permission.SYSTEM_ALERT_WINDOW] = listOf(Manifest.permission.SYSTEM_ALERT_WINDOW)
        }

        return permissionsList
    }

    // Collects the permissions of all given groups, skipping unknown groups
    fun getPermissionsForGroup(group: String): Array<String> = getPermissionsForGroups(group)

    fun getPermissions(group: String): Array<String> = getPermissionsForGroups(group)

    fun getPermissionsForGroups(vararg groups: String): Array<String> {
        // The map is built once per call, so the SDK checks are read anew each time.
        val permissionGroups = getPermissionGroups()
        return groups.fold(mutableListOf<String>()) { acc, group ->
            acc.apply {
                // return@apply leaves the lambda with acc unchanged when a group has no entry.
                // Order follows the arguments and nothing is deduplicated: STORAGE then PHONE on
                // Android 11 yields four entries, and STORAGE passed twice yields
                // READ_EXTERNAL_STORAGE twice.
                addAll(permissionGroups[group] ?: return@apply)
            }
        }.toTypedArray()
    }
}
