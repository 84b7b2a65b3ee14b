package com.galvidex.textfree.call.util.providers

import com.galvidex.permissions.PermissionChecker
import javax.inject.Inject

/**
 * Whether an incoming VOIP call from a number that is no contact could be decorated as spam: "Denied" without the
 * contacts permission (no contact can be told apart), else "Successful".
 */
class SpamCallDecorationStatusProvider @Inject constructor(private val permissionChecker: PermissionChecker) {
    fun currentStatus(): String =
        if (permissionChecker.isGranted("android.permission-group.CONTACTS")) "Successful" else "Denied"
}
