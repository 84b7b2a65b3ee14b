/*
 * Drives the storage permission flow for a FragmentActivity and shows a dialog that sends the user
 * to the app's system settings. askForStoragePermission runs the granted callback at once when
 * storage is already granted. When the checker says a rationale is due, it shows the settings
 * dialog instead. Otherwise it requests the storage permissions that PingerPermissionGroupProvider
 * lists for the current SDK. The explanation, denied and settings entry points all show the same
 * settings dialog with the caller's message.
 */
package com.galvidex.base.permissions

import android.Manifest
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.galvidex.base.ui.dialog.DialogClickListener
import com.galvidex.base.ui.dialog.DialogHelper
import com.galvidex.permissions.PermissionChecker
import com.galvidex.permissions.PermissionRequester
import com.galvidex.utilities.navigation.NativeSettingsNavigator
import resources.StringResources
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PermissionHelper @Inject constructor(
    private val nativeSettingsNavigator: NativeSettingsNavigator,
    private val permissionRequester: PermissionRequester,
    private val permissionChecker: PermissionChecker,
    private val permissionGroupProvider: PingerPermissionGroupProvider,
    private val dialogHelper: DialogHelper,
) {

    /**
     * Uses the checker and requester passed as arguments, not the injected fields of the same
     * names, so the caller decides which implementations answer.
     */
    fun askForStoragePermission(
        dialogString: String,
        activity: FragmentActivity,
        permissionChecker: PermissionChecker,
        permissionRequester: PermissionRequester,
        onPermissionGranted: () -> Unit,
    ) {
        if (permissionChecker.isGranted(Manifest.permission_group.STORAGE)) {
            onPermissionGranted()
        } else {
            if (permissionChecker.shouldShowRationale(activity, Manifest.permission_group.STORAGE)) {
                // On this path no request is made and onPermissionGranted is not called; the user
                // only sees the settings dialog.
                showSettingsDialog(activity, dialogString)
            } else {
                // The spread turns the provider's array into varargs: READ_EXTERNAL_STORAGE alone
                // from Android 11, plus WRITE_EXTERNAL_STORAGE before it.
                permissionRequester.askPermissions(
                    activity,
                    *permissionGroupProvider.getPermissionsForGroups(Manifest.permission_group.STORAGE),
                ) {
                    onGranted(onPermissionGranted)
                    // On denial the handler calls execute on the request object it receives.
                    onDenied { request ->
                        request.execute()
                    }
                }
            }
        }
    }


    fun showPermissionExplanation(activity: FragmentActivity, message: String) = showSettingsDialog(activity, message)

    fun showSettingsDialog(activity: FragmentActivity, message: String) {
        // The positive button opens the app's settings page, while the negative button gets only a
        // label and no listener.
        val pingerDialog = dialogHelper.createBuilder()
            .setMessage(message)
            .setPositiveButton(
                StringResources.settings,
                object : DialogClickListener {
                    override fun onClick(dialog: DialogInterface) {
                        nativeSettingsNavigator.openAppSettings()
                    }
                },
            )
            .setNegativeButton(StringResources.button_not_now)

        pingerDialog.show(activity.supportFragmentManager)
    }

    fun showPermissionDeniedDialog(activity: FragmentActivity, message: String) = showSettingsDialog(activity, message)
}
