/*
 * Drives the pick-a-number step of sign-up: the user picks a number from numberAdapter, and
 * onNumberPicked either moves straight to CreateAccount when that number is already reserved, or
 * sends a request through requestNumber. Results come back as EventTracker messages with the codes
 * registered in bindListeners. handleMessage turns four of those codes into error dialogs and code
 * 4025 into the move to CreateAccount, then passes every message on to the base class. The
 * CallPrefs start-assign-number flag is set on creation. It is cleared when the screen moves on to
 * CreateAccount, when a number is submitted, or when a logged-out user backs out to Welcome.
 */
package com.galvidex.textfree.call.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.galvidex.common.store.Preferences;
import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.base.AssignNumber;
import com.galvidex.textfree.call.app.CommonTfService;
import com.galvidex.textfree.call.app.TFService;

import shared.ActivityKey;
import shared.DialogHelper;
import shared.EventTracker;
import shared.FeatureLoginAction;
import shared.MessageStatusTracker;
import shared.NumberAssignRequest;
import shared.Utils;

public class TfAssignNumber extends AssignNumber {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the assign-number step as started; onNumberPicked, submitSelectedNumber,
        // handleMessage and onBackPressed are the places here that set it back to false.
        Preferences.CallPrefs.setStartAssignNumber(true);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Subscribes this screen to the result codes that handleMessage reacts to (4022 to 4026);
        // 2094 has no case in handleMessage here, so it only reaches super.handleMessage.
        EventTracker.getInstance().registerListener(4026, this);
        EventTracker.getInstance().registerListener(4023, this);
        EventTracker.getInstance().registerListener(4025, this);
        EventTracker.getInstance().registerListener(4022, this);
        EventTracker.getInstance().registerListener(4024, this);
        EventTracker.getInstance().registerListener(2094, this);
    }

    @Override
    public void onBackPressed() {
        TFService mInstance = TFService.getTFInstance();
        if (mInstance.isLogged()) {
            // Logged in users leave through the back task
            BackTask task = new BackTask(true,
                    "Back from AssignNumber Screen");
            task.execute();
        } else {
            // Otherwise go back to the welcome screen
            Intent registerIntent = new Intent(this, Welcome.class);
            ActivityKey.WELCOME.infest(registerIntent);
            // Single-top with clear-top brings an existing Welcome to the front instead of
            // stacking a new copy, and removes the screens above it.
            registerIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Utils.NavigationUtils.navigate(this, registerIntent);
            // Reset the start prefs
            Preferences.PasscodePrefs.setStartCreateAccount(false);
            Preferences.PasscodePrefs.setStartLogin(false);
            Preferences.CallPrefs.setStartAssignNumber(false);
        }
    }

    /**
     * Overrides the base logged-state check with no action, so this screen stays open whether or
     * not a user is logged in.
     */
    @Override
    public void checkLoggedState() {
        // do nothing
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the sign-up menu, which holds the login item handled in onOptionsItemSelected, then
        // lets the base class finish and decide the return value.
        getMenuInflater().inflate(R.menu.menu_sign_up, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.login:
                MessageStatusTracker.getInstance().track(
                        "Signup1: Action on Pick Number screen",
                        "action", "Login", true);
                Utils.NavigationUtils.navigate(this, TextfreeLogin.class);
                Preferences.PasscodePrefs.setStartLogin(true);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onNumberPicked() {
        // 1. see if we have it already reserved. If so move on
        if (!TextUtils.isEmpty(numberAdapter.getSelectedNumber())) {
            // Lookup uses the normalized form of the selected number; a hit means an earlier
            // request already reserved it, so no new request is sent.
            if (CommonTfService
                    .getCommonInstance()
                    .getReservedNumberController()
                    .isNumberReserved(
                            Utils.NumberUtils.normalizeNumber(numberAdapter
                                    .getSelectedNumber()))) {
                MessageStatusTracker.getInstance()
                        .track("Signup1: Action on Pick Number screen",
                                "action", "Number selected", true);
                Intent createAccountIntent = new Intent(this,
                        CreateAccount.class);
                ActivityKey.CREATE_ACCOUNT.infest(createAccountIntent);
                Utils.NavigationUtils.navigate(this, createAccountIntent,
                                CreateAccount.class);
                // This direct path clears the flag, as does the path that handles code 4025 in
                // handleMessage.
                Preferences.CallPrefs.setStartAssignNumber(false);
                // no request is needed, advance to create account screen
                return;
            }
        }

        // Reached when nothing is selected or when the selected number is not yet reserved.
        MessageStatusTracker.getInstance().logEvent("Signup1a: Number picked");

        // 2. Otherwise request the selected number
        if (Utils.NetworkUtils.isNetworkAvailable()) {
            // Re-reads the selection because the empty case falls through from step 1 and must
            // show an error rather than send an empty request.
            String selected = numberAdapter.getSelectedNumber();
            if (!TextUtils.isEmpty(selected)) {
                requestNumber(selected);
            } else {
                showNoNumberSelectedError();
            }
        } else {
            DialogHelper.showDialog(getSupportFragmentManager(),
                    DialogHelper.createDialog(getString(R.string.error_no_network), null),
                    "error_network_dialog");
        }
    }

    @Override
    protected void submitSelectedNumber() {
        // Logged-out users get the FeatureLoginAction path under the ReserveNumber feature instead
        // of a request; the flag below is cleared in both branches, even when only the login
        // requirement was triggered.
        if (!TFService.getTFInstance().isLogged()) {
            Utils.FeatureFlags.requireFeature(new FeatureLoginAction(this), "ReserveNumber");
        } else {
            // The number is formatted for display first and then converted for the request; the
            // request also carries whether this screen was opened from registration, which is
            // false when the extra is absent.
            String phone = Utils.PhoneUtils.formatNumber(
                    numberAdapter.getSelectedNumber());
            phone = Utils.NumberUtils.formatForRequest(phone, true);
            boolean startedFromRegistration = getIntent()
                    .getBooleanExtra("started_from_registration", false);
            NumberAssignRequest request = new NumberAssignRequest(phone,
                    startedFromRegistration);
            request.setAllowAssign(true);
            request.execute();
            MessageStatusTracker.getInstance().logEvent(
                    "REG9d: user chooses \"get this number\"");
        }

        // removing registration prefs
        Preferences.CallPrefs.setStartAssignNumber(false);
    }

    @Override
    protected void openInbox(Message msg) {
        super.openInbox(msg);
        // reserve number screen is closing. cleaning reserved numbers
        CommonTfService.getCommonInstance()
                .cleanupReservedNumberController();
    }

    @Override
    public boolean handleMessage(Message msg) {

        // str stays null for 4025 and for any code without a case, so only the four error codes
        // show a dialog below.
        String str = null;
        switch (msg.what) {
            // Example: code 4023 sets str to the invalid-number text, then the finding-number
            // dialog is dismissed and an OK dialog shows that text.
            case 4024: {
                str = getString(R.string.assign_number_unknown_error);
            }
                break;

            case 4023:
                str = getString(R.string.assign_number_invalid);
                break;

            case 4026:
                str = getString(R.string.assign_number_expired);
                break;

            case 4022:
                str = getString(R.string.assign_number_unavailable);
                break;
            case 4025:
                // start create account screen for the reservation
                dismissFindingNumberDialog();
                Intent createAccountIntent = new Intent(this,
                        CreateAccount.class);
                ActivityKey.CREATE_ACCOUNT.infest(createAccountIntent);
                Utils.NavigationUtils.navigate(this, createAccountIntent,
                                CreateAccount.class);
                Preferences.CallPrefs.setStartAssignNumber(false);
                break;
        }

        // Error dialogs replace the finding-number dialog; 4025 dismisses that dialog itself in
        // its own case.
        if (!TextUtils.isEmpty(str)) {
            // dismiss the finding number dialog
            dismissFindingNumberDialog();
            DialogHelper.showDialog(getSupportFragmentManager(),
                    DialogHelper.createDialog(str, null, -1, getString(R.string.button_ok)),
                    "error_dialog");
        }

        // Every message, handled here or not, goes on to the base class, and its return value is
        // the result.
        return super.handleMessage(msg);
    }

}
