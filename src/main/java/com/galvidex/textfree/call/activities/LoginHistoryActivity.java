/*
 * Shows the login history screen: it inflates its layout, titles the action bar, skips the base
 * logged-state check and logs a Close action before the normal back handling.
 */
package com.galvidex.textfree.call.activities;

import android.os.Bundle;

import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.base.TFActivity;

import core.MessageStatusTracker;

public class LoginHistoryActivity extends TFActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_history_activity_layout);
    }

    @Override
    public void checkLoggedState() {
        //no-op
    }

    @Override
    protected void configureActionBar() {
        super.configureActionBar();
        getSupportActionBar().setTitle(R.string.login_history);
    }

    @Override
    public void onBackPressed() {
        // Logged before super so the event is recorded before the activity goes away.
        MessageStatusTracker.getInstance().logEvent("Login History",
                "action",
                "Close");
        super.onBackPressed();
    }

}
