/*
 * Hosts the location-permission primer screen, which does not require a logged-in user. onCreate
 * inflates the layout, places a LocationPermissionFragment in its container with this intent's
 * extras as the fragment's arguments, hides the action bar and logs a request event. createIntent
 * is how callers start the screen: it stores the AssignNumberMode under a key that the fragment
 * reads back later to choose where to navigate.
 */
package com.galvidex.textfree.call.location.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import assignnumber.AssignNumberMode
import com.galvidex.analytics.firebase.provider.Firebase
import com.galvidex.textfree.call.activities.base.TFActivity
import com.galvidex.textfree.call.analytics.AppAnalyticsProvider
import resources.R
import welcome.WelcomeIntentFactory
import javax.inject.Inject

internal class LocationPermissionActivity : TFActivity() {

    @Inject
    lateinit var welcomeIntentFactory: WelcomeIntentFactory

    override fun ensureLoggedInAndNavigateIfNot() {
        // Intentionally empty: this screen does not require a logged-in user.
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.location_permission_activity)
        addLocationFragment()
        // While the bar is hidden, the title set in configureActionBar is not shown.
        supportActionBar?.hide()
        analytics.event("PermissionReq_Location")
            .into(AppAnalyticsProvider, Firebase)
            .log()
    }

    override fun configureActionBar() {
        super.configureActionBar()

        supportActionBar?.title = getString(R.string.location_permission_toolbar_title)
    }

    private fun addLocationFragment() {
        val fragment = LocationPermissionFragment()
        // Forwarding the extras is how the assign-number mode reaches the fragment. Because this
        // uses replace, a recreated activity swaps any restored fragment for a fresh one.
        fragment.arguments = intent.extras
        supportFragmentManager.beginTransaction().replace(R.id.location_permission_fragment_id, fragment).commit()
    }

    companion object {

        fun createIntent(context: Context, assignNumberMode: AssignNumberMode): Intent {
            val intent = Intent(context, LocationPermissionActivity::class.java)
            // This key string must match the one read with getSerializable in
            // LocationPermissionFragment.navigateAfterResult; otherwise the fragment falls back to
            // REGISTRATION.
            intent.putExtra("key_assign_number_mode", assignNumberMode)
            return intent
        }
    }
}
