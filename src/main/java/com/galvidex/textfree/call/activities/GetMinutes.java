/*
 * Hosts a MinutesFragment taken from the layout and turns off action-bar navigation. Success
 * messages go to the fragment first and fall back to the base class if the fragment does not
 * handle them. Error messages are never handled here.
 */
package com.galvidex.textfree.call.activities;

import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.base.BaseActionBarFragmentActivity;

import util.MinutesFragment;

public class GetMinutes extends BaseActionBarFragmentActivity implements MinutesFragment.MinutesListener {

    private MinutesFragment minutesFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.get_minutes_activity);

        // The fragment is kept only if it is a MinutesFragment; otherwise minutesFragment stays
        // null and success messages go straight to the base class.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.get_minutes_fragment);
        if(fragment instanceof MinutesFragment) {
            minutesFragment = (MinutesFragment) fragment;
        }
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.get_minutes);
    }

    @Override
    protected int getNavigationMode() {
        // -1 goes together with isNavigationEnabled returning false, so this screen has no
        // navigation mode.
        return -1;
    }

    @Override
    protected void onNavigationChanged(int navPos) {

    }

    @Override
    protected boolean isNavigationEnabled() {
        return false;
    }

    @Override
    public void onDialogButtonClick(int which, DialogFragment dialog) {
        super.onDialogButtonClick(which, dialog);
    }

    @Override
    public boolean onErrorMessage(Message msg) {
        return false;
    }

    @Override
    public boolean onSuccessMessage(Message msg) {
        boolean result = false;
        if(minutesFragment != null) {
            result = minutesFragment.handleMessage(msg);
        }
        // Returns true if the fragment handled the message; otherwise the base class's answer is
        // returned.
        return result ? result : super.onSuccessMessage(msg);
    }
}
