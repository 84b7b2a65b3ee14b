/*
 * Hosts the area-code picker. onCreate puts the fragment from the injected provider into the
 * area_codes_fragment container, and the launching intent's extras become the fragment's
 * arguments. Callers should build that intent with createIntent or start, which store the
 * AssignNumberMode under "flow_type" so it reaches the fragment. The overrides below leave out the
 * extra screens and the login check that TFActivity would otherwise run.
 */
package com.galvidex.textfree.call.activities.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galvidex.analytics.firebase.provider.Firebase
import com.galvidex.common.controller.ControllerType
import com.galvidex.textfree.call.analytics.Adjust
import assignnumber.AssignNumberMode
import resources.R
import resources.SkuStringIds
import areacodes.AreaCodesFragmentProvider
import welcome.WelcomeIntentFactory
import javax.inject.Inject

open class AreaCodesActivity : TFActivity() {

    @Inject
    lateinit var areaCodesFragmentProvider: AreaCodesFragmentProvider

    @Inject
    lateinit var welcomeIntentFactory: WelcomeIntentFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.area_codes_layout)

        val areaCodesFragment = areaCodesFragmentProvider.get()

        // When the activity is started without extras, the fragment's arguments are left as they
        // are.
        if (intent != null && intent.extras != null) {
            areaCodesFragment.arguments = intent.extras
        }

        // replace drops any fragment already in the container, including one that super.onCreate
        // restored after recreation, so only one picker is shown.
        supportFragmentManager.beginTransaction().replace(R.id.area_codes_fragment, areaCodesFragment).commit()
    }

    override fun configureActionBar() {
        super.configureActionBar()

        supportActionBar?.setTitle(SkuStringIds.choose_application_number)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 1038 is handled here. The SLA event goes to Firebase and Adjust only
        // while SLA logging is enabled, and other codes get only the superclass handling.
        when (requestCode) {
            1038 -> {
                if (persistentLoggingPreferences.isSlaLoggingEnabled()) {
                    analytics.event("SLA_3-2_A_Enter_Area_Code")
                        .into(Firebase, Adjust)
                        .log()
                }
            }
        }
    }

    override fun showExtraScreensIfNeeded() {
        // No other screens should be presented.
    }

    override fun ensureLoggedInAndNavigateIfNot() {
        // Should not perform login
    }

    companion object {

        /**
         * The mode is written as the "flow_type" extra first, and then the intent is passed to
         * ControllerType.AREA_CODES.infest, so that call sees the intent with the mode already in
         * it.
         */
        fun createIntent(context: Context, mode: AssignNumberMode): Intent {
            val intent = Intent(context, AreaCodesActivity::class.java)
            intent.putExtra("flow_type", mode)

            ControllerType.AREA_CODES.infest(intent)
            return intent
        }

        fun start(context: Context, mode: AssignNumberMode) {
            context.startActivity(createIntent(context, mode))
        }
    }
}
