/*
 * Builds its whole layout in onCreate: it reads the restriction flag from ActivityManager once and
 * shows it in one TextView. The text therefore does not change while the screen stays open.
 */
package com.galvidex.background.activities;

import android.app.ActivityManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galvidex.textfree.call.R;

/**
 * The support menu's background restrictions, in its plainest form: whether Android restricts the app's background
 * work.
 */
public class RestrictionWSActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.background_restrictions_support);
        boolean restricted = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).isBackgroundRestricted();
        TextView state = new TextView(this);
        // The enabled or disabled string fills the background_restricted format string.
        state.setText(getString(R.string.background_restricted, getString(restricted ? R.string.enabled : R.string.disabled)));
        setContentView(state);
    }
}
