package com.galvidex.textfree.call.fragments

import android.Manifest
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.activities.PrePermissionActivity
import com.galvidex.textfree.call.permissions.DenyPermissionModel

/**
 * Explains why the app reads the phone's contacts; "okay" asks Android. Granted, the screen closes; denied, the
 * deny screen shows the way to the app's settings. A first denial that Android would explain asks once more.
 */
class PhoneContactsPrePermissionFragment : PrePermissionFragment() {

    override fun bindViews() {
        super.bindViews()
        binding.trialStartedParagraphHeader.setText(R.string.contacts_pre_permission_title)
        binding.secondParagraphHeader.setText(R.string.contacts_pre_permission_description)
        binding.firstPermission.setText(R.string.access_contacts)
    }

    override fun onContinue() {
        val permissions = permissionGroupProvider.getPermissionsForGroups(Manifest.permission_group.CONTACTS)
        permissionRequester.requestPermissions(activity, permissions) {
            setGrantedCallback {
                logMessage(TAG, "CONTACTS permission granted")
                activity?.finish()
            }
            setDeniedCallback {
                logMessage(TAG, "CONTACTS permission denied")
                (activity as? PrePermissionActivity)?.showDenyPermission(
                    DenyPermissionModel(
                        R.string.contacts_permission_denied_title,
                        R.string.contacts_permission_denied_message,
                        R.string.open_settings,
                        R.drawable.ic_contacts_permission,
                        true,
                    )
                )
            }
            setRationaleCallback { request -> request.execute() }
        }
    }

    private companion object {
        const val TAG = "PhoneContactsPrePermissionFragment"
    }
}
