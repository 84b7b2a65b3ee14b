package com.galvidex.permissions.usecases

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.galvidex.base.permissions.PermissionHelper
import com.galvidex.base.ui.dialog.DialogClickListener
import com.galvidex.base.ui.dialog.DialogHelper
import com.galvidex.permissions.PermissionRequester
import com.galvidex.textfree.call.R
import javax.inject.Inject
import permissiongroups.PermissionGroup

/**
 * Asks Android for a permission group, and runs the caller's action once it is allowed. A denial that Android
 * would explain shows [rationaleMessage] before asking again; one that it would not (asked never to ask again)
 * shows [deniedMessage] with the way to the app's settings.
 */
class RequestPermissionShowingDeniedAndRationaleDialogs @Inject constructor(
    private val permissionRequester: PermissionRequester,
    private val permissionHelper: PermissionHelper,
    private val dialogHelper: DialogHelper,
) {

    fun showDialogs(
        activity: FragmentActivity,
        permissionGroup: PermissionGroup,
        deniedMessage: String? = null,
        rationaleMessage: String? = null,
        onAllowed: () -> Unit,
    ) {
        val explanation = activity.getString(R.string.permission_needed_message)
        permissionRequester.requestPermissions(activity, permissionGroup.permissions.toTypedArray()) {
            onGranted(onAllowed)
            onDenied { request ->
                dialogHelper.createBuilder()
                    .setMessage(rationaleMessage ?: explanation)
                    .setPositiveButton(R.string.ok, object : DialogClickListener {
                        override fun onClick(dialog: DialogInterface) = request.execute()
                    })
                    .setNegativeButton(R.string.cancel)
                    .show(activity.supportFragmentManager)
            }
            setDeniedCallback { permissionHelper.showSettingsDialog(activity, deniedMessage ?: explanation) }
        }
    }

    fun request(activity: FragmentActivity, permissionGroup: PermissionGroup, onAllowed: () -> Unit) =
        showDialogs(activity, permissionGroup, onAllowed = onAllowed)
}
