/*
 * Shows the signed-in user's phone number from the session helper as the whole screen: a bare
 * TextView with no layout file.
 */
package com.galvidex.textfree.call.changenumber.view

import android.os.Bundle
import android.widget.TextView
import com.galvidex.textfree.call.activities.base.TFActivity
import com.galvidex.textfree.call.util.helpers.SessionHelper
import toothpick.Toothpick

/**
 * The number management screen, in its plainest form: the user's phone number.
 */
class ChangePingerNumberActivity : TFActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The helper comes from the application's scope, opened here rather than injected.
        val sessionHelper = Toothpick.openScope(application).getInstance(SessionHelper::class.java)
        setContentView(TextView(this).apply { text = sessionHelper.getPhoneNumber() })
    }
}
