package com.galvidex.textfree.call.activities

import android.content.Intent
import android.os.Bundle
import com.galvidex.textfree.call.activities.base.TFActivity
import com.galvidex.textfree.call.fragments.ManageVoicemailGreetingItemsFragment

/**
 * The screen of the auto replies (extra_mode 0 to texts, 1 to calls) and greetings (2), in its plainest form; the settings screen's rows open it.
 * In greetings mode it shows [ManageVoicemailGreetingItemsFragment]; in an auto reply mode it opens that reply's
 * [CustomAutoReplyActivity] (a new one, or the saved one to edit).
 */
class ManageItemsActivity : TFActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val mode = intent.getIntExtra("extra_mode", 0)
        if (mode == 2) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, ManageVoicemailGreetingItemsFragment()).commit()
        } else {
            startActivity(Intent(this, CustomAutoReplyActivity::class.java).putExtra("is_text_auto_reply", mode == 0))
            finish()
        }
    }
}
