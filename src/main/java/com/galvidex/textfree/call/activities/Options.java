/*
 * Hosts the settings screen as a SettingsFragment inside a toolbar-titled activity and passes
 * activity events on to that fragment. onCreate adds the fragment once, with the intent extras as
 * its arguments. The home button, back press and activity results are each forwarded after the
 * base handling runs. The fragment's get-minutes callback and dialog buttons are routed to the
 * base activity's methods.
 */
package com.galvidex.textfree.call.activities;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;

import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.base.TFActivity;
import com.galvidex.textfree.call.settings.ui.SettingsFragment;
import com.galvidex.textfree.call.util.support.SecretMenuHandler;

import javax.inject.Inject;

import core.FacebookHelper;
import o.ToolbarHelper;

public class Options extends TFActivity implements SettingsFragment.GetMinutesCallback {
    @Inject
    SecretMenuHandler secretMenuHandler;
    private SettingsFragment settingsFragment;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity_layout);
        initSettingsFragment();
    }

    private void initSettingsFragment() {
        // After a configuration change the fragment manager has already restored the fragment, so
        // it is reused and no second copy is added.
        settingsFragment = (SettingsFragment) getSupportFragmentManager().findFragmentById(R.id.settings_wrapper);
        if (settingsFragment != null) {
            return;
        }
        settingsFragment = (SettingsFragment) FacebookHelper.Navigator.createFragment(R.string.fragment_class_settings);
        // The fragment receives the launching intent's extras as its arguments.
        settingsFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.settings_wrapper, settingsFragment).commit();
    }

    @Override
    protected void configureActionBar() {
        super.configureActionBar();
        getSupportActionBar().setTitle(R.string.settings);
        ToolbarHelper.setupToolbar(this, toolbar);
    }

    @Override
    protected void homeButtonPressed() {
        super.homeButtonPressed();
        if (settingsFragment != null) {
            // Saves the user's signature when leaving through the home button.
            settingsFragment.saveUserSignature();
        }
    }

    @Override
    protected boolean canDisplayActiveCallBadge() {
        return true;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (settingsFragment != null) {
            // Forwards results so the fragment sees replies to requests started through this
            // activity.
            settingsFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, and then the fragment is notified.
        super.onBackPressed();
        if (settingsFragment != null) {
            settingsFragment.onBackPressed();
        }
    }

    @Override
    public void onGetMinutesClicked() {
        // Passes the fragment's get-minutes tap to the base activity's flow.
        super.startGetMinutesOrPoints();
    }

    public void onDialogButton(final int which, final DialogFragment dialog) {
        // Gives the fragment a way to reach the base dialog-button handling.
        super.onDialogButtonClick(which, dialog);
    }
}
