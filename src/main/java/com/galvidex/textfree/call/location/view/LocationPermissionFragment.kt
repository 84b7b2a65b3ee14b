/*
 * Shows a primer with a Continue button; tapping it logs an event and requests the location
 * permission group through the rationale-aware use case. Every outcome ends in onPermissionAllowed
 * or onPermissionDenied, whether it comes from the system prompt or from the rationale dialog.
 * Both handlers log the action and call navigateAfterResult, which records a Braze attribute,
 * opens the area-code screen for the mode found in the fragment arguments, and finishes the host
 * activity. Only the allow path also notifies PingerLocationManager.
 */
package com.galvidex.textfree.call.location.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import assignnumber.AssignNumberMode
import attributes.AnalyticsAttributes
import bindings.LocationPermissionFragmentBinding
import com.galvidex.analytics.braze.provider.Braze
import com.galvidex.analytics.firebase.provider.Firebase
import com.galvidex.base.ui.dialog.DialogHelper
import com.galvidex.permissions.PermissionRequest
import com.galvidex.permissions.R as PermissionR
import com.galvidex.permissions.usecases.RequestPermissionWithCustomRationaleHandling
import com.galvidex.textfree.call.analytics.AppAnalyticsProvider
import com.galvidex.textfree.call.fragments.base.PingerFragment
import com.galvidex.textfree.call.location.PingerLocationManager
import com.galvidex.textfree.call.registration.view.AreaCodeIntentProvider
import permission.Permission.PermissionGroup
import resources.R
import javax.inject.Inject

internal class LocationPermissionFragment : PingerFragment(), View.OnClickListener {

    @Inject
    lateinit var pingerLocationManager: PingerLocationManager

    @Inject
    lateinit var areaCodeIntentProvider: AreaCodeIntentProvider

    @Inject
    lateinit var requestPermissionWithCustomRationaleHandling: RequestPermissionWithCustomRationaleHandling

    @Inject
    lateinit var dialogHelper: DialogHelper

    private lateinit var binding: LocationPermissionFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.location_permission_fragment,
            container,
            false
        )
        // Only this button is registered, so onClick handles just btn_continue and ignores any
        // other view.
        binding.btnContinue.setOnClickListener(this)
        return binding.root
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_continue -> {
                // The primer event is logged before the permission request starts, so it is
                // recorded whatever the user chooses next.
                analytics.event("Location_Permission_Primer")
                    .into(AppAnalyticsProvider, Firebase)
                    .param("Location_Permission_Primer", "Continue")
                    .log()
                requestLocationPermission()
            }
        }
    }

    /**
     * This runs in order: it notifies the location manager, logs ALLOW, then navigates. Navigation
     * finishes the activity, so it must come last.
     */
    private fun onPermissionAllowed() {
        pingerLocationManager.onLocationPermissionGranted()
        logPermissionAction("ALLOW")
        navigateAfterResult(true)
    }

    private fun onPermissionDenied() {
        logPermissionAction("DENY")
        navigateAfterResult(false)
    }

    private fun requestLocationPermission() {
        // If the fragment is not attached, activity is null and no request is made, so neither
        // callback runs.
        activity?.let { activity ->
            requestPermissionWithCustomRationaleHandling(
                activity,
                PermissionGroup.LOCATION,
                onAllow = { onPermissionAllowed() },
                onDeny = { onPermissionDenied() },
                onExplainDeniedAction = { showRationaleDialog(it) }
            )
        }
    }

    private fun navigateAfterResult(hasGiven: Boolean) {
        analytics.attributes()
            .into(Braze)
            .param(AnalyticsAttributes.Location.HAS_ACCESS_TO_LOCATION, hasGiven)
            .log()

        // If the arguments lack the key or hold something other than an AssignNumberMode, the mode
        // falls back to REGISTRATION. For example, a screen started with createIntent(context,
        // mode) passes that same mode to the area-code intent.
        activity?.let { activity ->
            val launchedMode = arguments?.getSerializable("key_assign_number_mode") as? AssignNumberMode
                ?: AssignNumberMode.REGISTRATION
            startActivity(areaCodeIntentProvider(activity, launchedMode))
            // Finishing removes this screen from the back stack, so pressing back on the area-code
            // screen does not return here.
            activity.finish()
        }
    }

    private fun showRationaleDialog(permissionRequest: PermissionRequest) {
        runSafely {
            // The dialog is not cancelable, so it cannot be dismissed without choosing Allow or
            // Not now.
            dialogHelper.createDialog()
                .setMessage(R.string.location_permission_rationale_explanation_message)
                .setTitle(R.string.location_permission_rationale_explanation_title)
                .setCancelable(false)
                .setPositiveButton(getString(PermissionR.string.allow)) {
                    // Allow relaunches the same request with callbacks that lead to the same
                    // handlers as the first attempt.
                    permissionRequest.launch {
                        setGrantedCallback { onPermissionAllowed() }
                        setDeniedCallback { onPermissionDenied() }
                    }
                }
                .setNegativeButton(getString(PermissionR.string.button_not_now)) {
                    // Not now counts as a denial, so the user still moves on to the area-code
                    // screen, with the Braze attribute set to false.
                    onPermissionDenied()
                }
                .show(requireActivity().supportFragmentManager)
        }
    }

    /**
     * Shared by both outcomes; permissionAction is either ALLOW or DENY.
     */
    private fun logPermissionAction(permissionAction: String) {
        analytics.event("PermissionReq_Location_Action")
            .into(AppAnalyticsProvider, Firebase)
            .param("PermissionReq_Location_Action", permissionAction)
            .log()
    }
}
