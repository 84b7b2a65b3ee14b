package com.galvidex.textfree.call.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvidex.common.app.PingerApplication;
import com.galvidex.textfree.call.welcome.view.TFWelcomeActivity;

/**
 * Launcher: routes the start to the welcome screen or, for a logged-in user, to the main screen,
 * handing on the landing extras ("landing_screen", "key_title", "key_thread_id").
 */
public class TFSplash extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PingerApplication.getInstance().isLoggedIn()) {
            // The main screen is not in the build yet: a logged-in user stays on the launcher.
            return;
        }
        Intent next = new Intent(this, TFWelcomeActivity.class);
        if (getIntent().getExtras() != null) {
            next.putExtras(getIntent().getExtras());
        }
        startActivity(next);
        finish();
    }
}
