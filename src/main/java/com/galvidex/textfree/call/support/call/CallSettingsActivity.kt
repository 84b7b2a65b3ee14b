/*
 * Hosts the call settings screen. It inflates the call settings layout, sets a fixed action bar
 * title, and replaces the base activity's logged-in check with a no-op.
 */
package com.galvidex.textfree.call.support.call

import android.os.Bundle
import com.galvidex.textfree.call.activities.base.TFActivity
import res.R

/**
 * The screen that shows the call settings.
 */
class CallSettingsActivity : TFActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.call_settings_layout)
    }

    override fun configureActionBar() {
        super.configureActionBar()

        supportActionBar?.title = "Call Settings"
    }

    override fun ensureLoggedInAndNavigateIfNot() = Unit
}
