/*
 * Asks why the user is leaving before deactivating the account. The reasons from a string array
 * are shuffled into a map that fixes their order, one row with a checkbox is built per reason, and
 * at most one reason can be checked. The deactivate button is enabled only while a reason is
 * checked. Pressing it logs the checked reason, sends a DeactivateRequest and shows a progress
 * dialog. The reply arrives as message 2169, which closes the dialog and either runs
 * DeactivateTask or shows a no-network dialog.
 */
package com.galvidex.textfree.call.activities;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.base.TFActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import o.Assertions;
import o.BuildConfig;
import o.DeactivateRequest;
import o.DialogHelper;
import o.EventTracker;
import o.FacebookHelper;
import o.MessageResultChecker;
import o.MessageStatusTracker;

public class ReasonsForLeavingActivity extends TFActivity implements View.OnClickListener {

    private LinearLayout reasonsContainer;
    private Button deactivateButton;

    /**
     * Whether the most recently clicked checkbox is checked; it drives the enabled state of the
     * deactivate button.
     */
    private boolean reasonSelected;

    /**
     * Insertion order is the shuffled order, so the rows and the logged reasons follow it.
     * Identical strings in the array collapse into one entry.
     */
    private Map<String, Boolean> reasonStates = new LinkedHashMap<String, Boolean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reasons_for_leaving_layout);
        loadShuffledReasons();
        initViews();
        EventTracker.getInstance().register(2169, this);
    }

    private void loadShuffledReasons() {
        String [] values = getResources().getStringArray(R.array.deactivate_reasons_array);
        ArrayList<String> reasons = new ArrayList<String>();
        reasons.addAll(Arrays.asList(values));
        // Seeding from nanoTime gives a different order each time the screen is created.
        long seed = System.nanoTime();
        Collections.shuffle(reasons, new Random(seed));
        for (String reason: reasons) {
            reasonStates.put(reason, false);
        }
    }

    private void initViews() {
        deactivateButton = (Button) findViewById(R.id.btn_really_deactivate_account);
        reasonsContainer = (LinearLayout) findViewById(R.id.ll_reasons_for_leaving);
        // The row and its checkbox are both tagged with the reason, which lets clicks on either be
        // matched and lets updateSelection find the row again with findViewWithTag.
        for (String reason: reasonStates.keySet()) {
            LinearLayout item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.reasons_for_leaving_item, null);
            TextView reasonView = (TextView) item.findViewById(R.id.tv_reasons_for_leaving);
            reasonView.setText(reason);
            //Assign a tag so we can track item states
            CheckBox reasonCB = (CheckBox) item.findViewById(R.id.cb_reasons_for_leaving);
            reasonCB.setTag(reason);
            reasonCB.setOnClickListener(this);
            item.setOnClickListener(this);
            item.setTag(reason);
            reasonsContainer.addView(item);
            // A separator is added after each row.
            LayoutInflater.from(this).inflate(R.layout.separator, reasonsContainer, true);
        }
        deactivateButton.setOnClickListener(this);
    }

    @Override
    protected void configureActionBar() {
        super.configureActionBar();
        getSupportActionBar().ˋ(R.string.reasons_for_leaving);
    }

    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            case 2169:
                DialogHelper.dismissDialog(getSupportFragmentManager(), "sending_dialog");
                // A successful reply starts DeactivateTask; any other reply shows the no-network
                // dialog. Returning true keeps the message from the base class.
                if(MessageResultChecker.isSuccess(msg)) {
                    new DeactivateTask(false, false, true, "Deactivate Account").execute();
                }else{
                    DialogHelper.showDialog(getSupportFragmentManager(), DialogHelper.NetworkDialogs.noNetworkDialog(FacebookHelper.Connectivity.isOnline()), null);
                }
                return true;
        }
        return super.onMessage(msg);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_really_deactivate_account) {
            // The chosen reason is logged before the request is sent and the progress dialog
            // shown.
            sendSelectedReasons();
            new DeactivateRequest().execute();
            DialogHelper.showDialog(getSupportFragmentManager(), DialogHelper.createProgressDialog(this, R.string.sending), "sending_dialog");
        } else {
            // Untagged views are ignored. A tapped checkbox has already toggled itself, but a
            // tapped row has to toggle its checkbox by hand.
            if (view.getTag() != null) {
                if (view instanceof CheckBox) {
                    updateSelection(view);
                } else {
                    CheckBox check = (CheckBox) view.findViewById(R.id.cb_reasons_for_leaving);
                    check.toggle();
                    updateSelection(check);
                }
            }
        }
        // Runs after every click, including a tap on the deactivate button itself.
        deactivateButton.setEnabled(reasonSelected);
    }

    private void sendSelectedReasons() {
        for (String reason : reasonStates.keySet()) {
            // Every key was set to a Boolean when the map was built, so the unboxing here always
            // has a value.
            if (reasonStates.get(reason)) {
                MessageStatusTracker.Session.logDeactivateReason(reason);
            }
        }
    }

    private void updateSelection(View view) {
        Assertions.check(BuildConfig.DEBUG && view instanceof CheckBox, "View is not instance of CheckBox");
        Assertions.check(BuildConfig.DEBUG && view.getTag() != null, "View does not have a tag");
        // Only the clicked box counts: check A gives true, then check B clears A and stays true,
        // then uncheck B gives false and disables the button.
        reasonSelected = ((CheckBox)view).isChecked();
        //Only one reason can be selected at a time
        for (String reason: reasonStates.keySet()) {
            if (reason.equals(view.getTag())) {
                reasonStates.put((String) view.getTag(), reasonSelected);
            } else {
                reasonStates.put(reason, false);
                ((CheckBox)reasonsContainer.findViewWithTag(reason).findViewById(R.id.cb_reasons_for_leaving)).setChecked(false);
            }
        }
    }
}
