/*
 * Shows a location-permission screen whose OK button requests the location permission group. A
 * grant notifies the location manager and leaves the screen. The first denial shows a
 * non-cancelable rationale dialog, and that dialog's button click requests again. A second denial,
 * or "never ask again", leaves the screen. Every exit goes through navigateBack, which records
 * whether location access is held, clears the screen-pending preference and starts the next
 * screen.
 */
package com.galvidex.textfree.call.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import attributes.UserAttributes.Key
import com.galvidex.analytics.braze.provider.Braze
import com.galvidex.analytics.firebase.provider.Firebase
import com.galvidex.base.ui.dialog.DialogButtonListener
import com.galvidex.base.ui.dialog.DialogHelper
import com.galvidex.common.store.preferences.ApplicationPreferences
import com.galvidex.common.store.preferences.PermissionPreferences
import com.galvidex.permissions.PermissionChecker
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.fragments.base.PingerFragment
import com.galvidex.textfree.call.location.PingerLocationManager
import com.galvidex.textfree.call.util.helpers.NavigationHelper
import databinding.LocationPermissionFragmentBinding
import providers.ProviderIds
import javax.inject.Inject

class LocationPermissionFragment : PingerFragment(), View.OnClickListener, DialogButtonListener {
    @Inject
    lateinit var applicationPreferences: ApplicationPreferences

    /**
     * Counts denials in this fragment instance, and only zero versus nonzero is read. Example: the
     * first denial moves it from 0 to 1 and shows the dialog, and the next denial sees 1 and
     * navigates back.
     */
    private var deniedCount = 0

    private lateinit var binding: LocationPermissionFragmentBinding

    @Inject
    lateinit var dialogHelper: DialogHelper

    @Inject
    lateinit var navigationHelper: NavigationHelper

    @Inject
    lateinit var permissionChecker: PermissionChecker

    @Inject
    lateinit var permissionPreferences: PermissionPreferences

    @Inject
    lateinit var pingerLocationManager: PingerLocationManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the returned root is attached by the fragment framework.
        binding = DataBindingUtil.inflate(inflater, R.layout.location_permission_fragment, container, false)
        binding.btnOk.setOnClickListener(this)
        val binding = binding
        return binding.root
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.btn_ok) {
            requestLocationPermission()
        }
    }

    private fun requestLocationPermission() {
        // The spread operator turns the group's permission array into the varargs the requester
        // expects.
        permissionRequester.askPermissions(
            lifecycleActivity, *permissionGroupProvider.getPermissionsForGroup("android.permission-group.LOCATION")
        ) {
            onGranted { handleAllow() }
            onDenied { handleDenied() }
            onNeverAskAgain { navigateBack() }
            // The system rationale step proceeds straight to the request, so the explanation
            // dialog appears only after an actual denial.
            onShowRationale { request -> request.proceed() }
        }
    }

    /**
     * buttonId is not checked, so any button reported by the tagged dialog leads to another
     * request, while other dialogs are ignored by the tag check.
     */
    override fun onDialogButtonClick(buttonId: Int, dialogFragment: DialogFragment) {
        if ("location_permission_explanation" == dialogFragment.getTag()) {
            requestLocationPermission()
        }
    }

    private fun showRationaleDialog() {
        runSafely { buildRationaleDialog() }
    }

    // The first denial explains why the permission is needed; any later one leaves the screen.
    private fun handleDenied() {
        logPermissionEvent("DENY")
        if (deniedCount == 0) {
            deniedCount++
            showRationaleDialog()
        } else {
            navigateBack()
        }
    }

    private fun handleAllow() {
        pingerLocationManager.onLocationPermissionGranted()
        logPermissionEvent("ALLOW")
        navigateBack()
    }

    private fun logPermissionEvent(value: String?) {
        val prefs = permissionPreferences
        // The event is logged only while the pending flag is set, and the flag is then cleared.
        // Example: a first DENY is logged, and a later ALLOW in the same pending cycle is not.
        if (prefs.isLocationPermissionActionPending()) {
            analytics.event("TFA_8-27_PermissionReq_Location_Action").into(ProviderIds, Firebase).param("TFA_8-27_PermissionReq_Location_Action", value).logOnce()
            permissionPreferences.setLocationPermissionActionPending(false)
        }
    }

    private fun navigateBack() {
        // This attribute is sent before the context check, so it is recorded even when no
        // navigation follows.
        analytics.attributes().into(Braze).param(Key.HAS_ACCESS_TO_LOCATION, permissionChecker.hasPermission("android.permission-group.LOCATION"))
            .log()
        val context = getContext()
        // With no context, nothing is started and the screen-pending preference stays set.
        context?.let { context ->
            val intent = navigationHelper.getNextScreenIntent(context)
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity in the
            // task and removes the activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            applicationPreferences.setLocationPermissionScreenPending(false)
            startActivity(intent)
        }
    }

    private fun buildRationaleDialog() {
        val dialogHelper = dialogHelper
        // The tag must match the string checked in onDialogButtonClick. Because the dialog is
        // non-cancelable, its buttons are the only way to close it.
        dialogHelper.createDialogBuilder().setMessage(R.string.location_permission_rationale_explanation_message).setTitle(R.string.location_permission_rationale_explanation_title).setCancelable(false).setTag("location_permission_explanation").show(requireActivity().getSupportFragmentManager())
    }

    companion object
}
