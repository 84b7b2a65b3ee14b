/*
 * Shows one call setting, always show call quality, as a checkbox backed by
 * Preferences.CallSyncPrefs. Tapping the row around the box toggles it, and each checked change is
 * written straight to the preference. onResume reloads the box from the preference, so it shows
 * the stored value each time the screen returns.
 */
package com.galvidex.textfree.call.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.galvidex.common.store.Preferences;
import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.base.TFActivity;

/**
 * Call Settings Screen presents settings related to calls
 */
public class CallSettings extends TFActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private CheckBox checkBoxAlwaysShowCallQuality;
    private LinearLayout layoutAlwaysShowCallQuality;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_settings_screen);

        // Must run before setListeners, which uses the two fields filled here.
        findViews();
        setListeners();
    }

    @Override
    protected void configureActionBar() {
        super.configureActionBar();
        getSupportActionBar().setTitle(getString(R.string.call_settings));
    }

    @Override
    public void checkLoggedState() {
        // No logged state check on this screen
    }

    private void findViews() {
        checkBoxAlwaysShowCallQuality = (CheckBox) findViewById(R.id.checkbox_always_show_call_quality);
        layoutAlwaysShowCallQuality = (LinearLayout) findViewById(R.id.layout_always_show_call_quality);
    }

    private void setListeners() {
        checkBoxAlwaysShowCallQuality.setOnCheckedChangeListener(this);
        layoutAlwaysShowCallQuality.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the stored value differs from the box, this fires onCheckedChanged, which writes the
        // same value back.
        checkBoxAlwaysShowCallQuality.setChecked(Preferences.CallSyncPrefs.isAlwaysShowCallQuality());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_always_show_call_quality:
                // toggle() fires the checked-change listener, so a row tap is saved through
                // onCheckedChanged, not here.
                checkBoxAlwaysShowCallQuality.toggle();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the box itself; it matches isChecked because this listener is set only on that
        // box.
        Preferences.CallSyncPrefs.setAlwaysShowCallQuality(checkBoxAlwaysShowCallQuality.isChecked());
    }
}
