package com.galvidex.textfree.call.util

import com.galvidex.permissions.PermissionGrantedListener
import com.galvidex.textfree.call.util.helpers.InfoBarController
import javax.inject.Inject

/**
 * Brings the microphone and phone permission info bars up to date when a permission request grants permissions.
 */
class InfobarPermissionGrantedListener @Inject constructor(
    private val infoBarController: InfoBarController,
) : PermissionGrantedListener {

    override fun onPermissionsGranted(permissions: List<String>) {
        infoBarController.showMicrophonePermissionRequiredInfobarIfNeeded()
        infoBarController.showPhonePermissionRequiredInfobarIfNeeded()
    }
}
