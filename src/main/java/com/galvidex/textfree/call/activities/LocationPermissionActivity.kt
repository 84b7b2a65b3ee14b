/*
 * Shows the location permission screen with the action bar hidden and no login-state check. On
 * creation it records in preferences that the close flow came from a permission activity and logs
 * a one-time analytics event. A back press goes to Welcome and clears that flag again.
 */
package com.galvidex.textfree.call.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galvidex.analytics.firebase.provider.Firebase
import com.galvidex.common.controller.IntentOrigin
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.activities.base.TFActivity
import providers.ProviderIds

class LocationPermissionActivity : TFActivity() {

    companion object Launcher {
        /**
         * Lets callers build the launch intent as LocationPermissionActivity(context). The caller
         * still has to start the intent.
         */
        operator fun invoke(context: Context) = Intent(context, LocationPermissionActivity::class.java)
    }

    override fun checkLoggedState() {
        // NO-OP
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.location_permission_activity)
        supportActionBar?.hide()

        applicationPreferences.setCloseFlowFromPermissionActivity(true)

        analytics.event("TFA_8-27_PermissionReq_Location")
            .into(ProviderIds.Pinger, Firebase)
            .logOnce()
    }

    override fun onBackPressed() {
        val intent = Intent(this, Welcome::class.java).also {
            IntentOrigin.WELCOME.infest(it)
            // CLEAR_TOP with SINGLE_TOP reuses an existing Welcome in the task and drops the
            // activities above it, instead of stacking a new copy.
            it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_SINGLE_TOP
        }

        navigationHelper.startActivity(this, intent)

        // The flag is reset right after the navigation to Welcome is requested.
        applicationPreferences.setCloseFlowFromPermissionActivity(false)
    }
}
