/*
 * Gives two ways out of the account: contacting support or starting deactivation. Contact us
 * starts a background log upload through ServerLogger, opens an email chooser addressed to the
 * deactivate_account_link string and records a tracking event. Deactivate records an analytics
 * event and opens ReasonsForLeavingActivity.
 */
package com.galvidex.textfree.call.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvidex.common.logger.ServerLogger;
import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.base.TFActivity;

import core.AnalyticsTracker;
import core.MessageStatusTracker;
import core.FacebookHelper;

public class DeactivateAccountActivity extends TFActivity implements View.OnClickListener {

    // UI elements
    private Button contactUsButton;
    private Button deactivateAccountButton;

    private TextView deactivateAccountTextView;
    private TextView contactUsTextView;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deactivate_account_layout);

        initViews();
    }

    /**
     * Initializes views
     */
    private void initViews() {
        contactUsTextView = (TextView) findViewById(R.id.tv_contact_us);
        deactivateAccountTextView = (TextView) findViewById(R.id.tv_deactivate_account);
        contactUsButton = (Button) findViewById(R.id.btn_contact_us);
        deactivateAccountButton = (Button) findViewById(R.id.btn_deactivate_account);

        // Upper-cases the layout text at run time in the device's default locale, since
        // toUpperCase gets no Locale.
        contactUsTextView.setText(contactUsTextView.getText().toString().toUpperCase());
        deactivateAccountTextView.setText(deactivateAccountTextView.getText().toString().toUpperCase());

        contactUsButton.setOnClickListener(this);
        deactivateAccountButton.setOnClickListener(this);
    }

    @Override
    protected void configureActionBar() {
        super.configureActionBar();
        getSupportActionBar().setTitle(R.string.deactivate_account);
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_contact_us:
                // The upload runs on its own minimum-priority thread, so the email chooser opens
                // without waiting for it; the source label goes to the upload runnable.
                ServerLogger.sendLogsToServer(ServerLogger.SOURCE_CONTACT_US);

                // createChooser makes the system show an app picker for the email intent instead
                // of opening one app directly.
                startActivity(Intent.createChooser(FacebookHelper.shareHelper.createEmailIntent(this, new String[]{getString(R.string.deactivate_account_link)}),
                        getString(R.string.title_send_email)));

                MessageStatusTracker.Tracker.track("Deactivate");
                break;

            case R.id.btn_deactivate_account:
                Intent intent = new Intent(this, ReasonsForLeavingActivity.class);
                // The event is recorded before the next screen starts.
                AnalyticsTracker.getInstance().trackEvent("Help Deactivate");

                startActivity(intent);
                break;
        }
    }
}
