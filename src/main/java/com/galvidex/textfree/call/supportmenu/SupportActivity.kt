package com.galvidex.textfree.call.supportmenu

import android.os.Bundle
import android.widget.TextView
import com.galvidex.common.app.PingerApplication
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.activities.base.TFActivity

/**
 * The support menu, in its plainest form: the app's version, as the older support screen shows it.
 * It is reached from the secret menu, also before logging in.
 */
class SupportActivity : TFActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = PingerApplication.getInstance()
        setContentView(TextView(this).apply {
            id = R.id.app_version_number
            text = getString(R.string.app_version_number, app.versionName, app.versionCode)
        })
    }

    override fun ensureLoggedInAndNavigateIfNot() {
    }
}
