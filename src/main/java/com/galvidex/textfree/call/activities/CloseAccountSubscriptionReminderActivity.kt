package com.galvidex.textfree.call.activities

import android.os.Bundle
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.activities.base.TFActivity

/**
 * The activity displays the subscription reminder of the close account flow
 */
class CloseAccountSubscriptionReminderActivity : TFActivity() {
	//region TFActivity overrides
	override fun checkLoggedState() {
		//NO-OP
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// This screen has no fragments or analytics. It only shows the reminder layout.
		super.onCreate(savedInstanceState)

		setContentView(R.layout.close_account_subscription_reminder_activity_layout)

		// The action bar is hidden, so no title bar appears above the reminder.
		supportActionBar?.hide()
	}
	//endregion
}
