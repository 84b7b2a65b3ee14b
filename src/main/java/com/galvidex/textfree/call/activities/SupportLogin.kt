package com.galvidex.textfree.call.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.activities.base.TFActivity
import com.galvidex.textfree.call.supportmenu.SupportActivity

/**
 * Support for a user who is not a Pinger user, in its plainest form: it leads on to the support
 * menu without the Pinger user type. It is reached from the secret menu, also before logging in.
 */
class SupportLogin : TFActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Button(this).apply {
            id = R.id.support_continue
            setText(R.string.support_continue)
            setOnClickListener { startActivity(Intent(this@SupportLogin, SupportActivity::class.java)) }
        })
    }

    override fun ensureLoggedInAndNavigateIfNot() {
    }
}
