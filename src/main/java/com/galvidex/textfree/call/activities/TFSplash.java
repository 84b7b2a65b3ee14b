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
        Class<? extends Activity> target = PingerApplication.getInstance().isLoggedIn()
                ? InboxActivity.class
                : TFWelcomeActivity.class;
        Intent next = new Intent(this, target);
        if (getIntent().getExtras() != null) {
            next.putExtras(getIntent().getExtras());
        }
        startActivity(next);
        finish();
    }
}
