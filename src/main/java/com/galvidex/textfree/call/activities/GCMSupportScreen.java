/*
 * Shows diagnostic counters read from stored preferences: the number of GCM messages and polls,
 * and the times of the last received and last registered GCM. A stored time of 0 is shown as the
 * never string. The refresh button gets a RefreshClickListener that is handed this activity.
 */
package com.galvidex.textfree.call.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.galvidex.common.store.Preferences;
import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.base.TFActivity;

import util.DateFormatter;
import util.RefreshClickListener;

public class GCMSupportScreen extends TFActivity {

    private Button refreshButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gcm_support_layout);

        populateCounters();
    }

    @Override
    protected void configureActionBar() {
        super.configureActionBar();

        getSupportActionBar().setTitle(getString(R.string.gcm_information));
    }

    @Override
    public void checkLoggedState() {

    }

    /**
     * Reads all values once, when the activity is created, so the numbers shown do not change
     * unless something reloads them.
     */
    private void populateCounters() {
        TextView gcmCounter = (TextView) findViewById(R.id.gcm_counter);
        TextView pollerCounter = (TextView) findViewById(R.id.poll_counter);
        TextView lastGcm = (TextView) findViewById(R.id.last_GCM);
        TextView lastRegisteredGcm = (TextView) findViewById(R.id.last_registered_GCM);

        gcmCounter.setText(getString(R.string.gcm_counter, Preferences.GcmPrefs.getGcmCounter()));
        pollerCounter.setText(getString(R.string.poller_counter, Preferences.AppConfigPrefs.getPollCounter()));

        long lastReceivedGcm = Preferences.GcmPrefs.getLastReceivedGcm();
        // A stored 0 means no GCM was ever received, so the never text is shown instead of
        // formatting epoch zero.
        lastGcm.setText(getString(R.string.last_GCM, lastReceivedGcm != 0 ? DateFormatter.format(lastReceivedGcm) : getString(R.string.never)));

        long lastRegistered = Preferences.GcmPrefs.getLastRegisteredGcm();
        lastRegisteredGcm.setText(getString(R.string.last_registered_GCM, lastRegistered != 0 ? DateFormatter.format(lastRegistered) : getString(R.string.never)));

        refreshButton = (Button) findViewById(R.id.btn_refresh_gcm);
        refreshButton.setOnClickListener(new RefreshClickListener(this));
    }

}
