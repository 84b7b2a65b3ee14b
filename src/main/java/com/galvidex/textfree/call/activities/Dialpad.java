/*
 * Runs a dialpad screen around a DialpadFragment, which holds the typed number. It offers call,
 * text and get-minutes buttons, and shows remaining minutes and voice quality. The number can come
 * from the "call_key_number" intent extra, which is applied once in onResume. It is also saved and
 * restored with instance state, and it can be refilled from the last dialed number. The activity
 * looks up the fragment by the tag "dialpad_fragment" each time it reads or writes the number,
 * rather than keeping a reference. Message bus events and resuming refresh the minutes and quality
 * labels. placeCall decides between a statistics screen, number options, rejoining the active
 * call, or a new call through CallManager.
 */
package com.galvidex.textfree.call.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.base.BaseActionBarFragmentActivity;
import com.galvidex.textfree.call.voice.managers.VoiceManager;
import com.galvidex.voice.ConnectionQuality;
import com.galvidex.voice.PTAPICallBase;

import core.AppPreferences;
import core.CallManager;
import core.Contact;
import core.ContactManager;
import core.DialogFactory;
import core.DialpadFragment;
import core.EventTracker;
import core.MessageBus;
import core.ScreenTracker;
import core.TrackedScreen;
import core.UiUtils;

/**
 * Allows the user to dial a number.
 *
 */

public class Dialpad extends BaseActionBarFragmentActivity implements DialpadFragment.Listener, CallManager.Listener {

    private TextView minutesText;
    private TextView qualityText;
    private TextView callButton;
    private TextView textButton;
    private Contact pendingContact;
    private CallManager contactCaller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialpad_layout);

        // onRestoreInstanceState runs before onResume. Dropping the extra here stops onResume from
        // overwriting the restored number with the one the activity was first started with.
        if (savedInstanceState != null) {
            getIntent().removeExtra("call_key_number");
        }
        // The views must exist before the listeners are attached, and the minutes and quality
        // labels must exist before any bus message can update them.
        initViews();
        initListeners();
        initCallManager();
        registerMessageHandlers();
    }

    @Override
    protected void onStart() {
    	ignoreMOS();
    	super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If the intent was started with a phone number, populate the dialpad
        if (getIntent().getStringExtra("call_key_number") != null) {
            setDialedNumber(getIntent().getStringExtra("call_key_number"));
            // Removing the extra after use makes it apply only once, so later resumes keep
            // whatever the user has typed since.
            getIntent().removeExtra("call_key_number");
        }

        updateMinutesRemaining();
        updateVoiceQuality();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String number = getDialedNumber();
        // An empty number is not saved, so onRestoreInstanceState finds no key and leaves the
        // fragment as it is.
        if (!TextUtils.isEmpty(number)) {
            outState.putString("call_key_number", number);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("call_key_number")) {
            setDialedNumber(savedInstanceState.getString("call_key_number"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1012:
                    // A successful result for request 1012 clears the dialpad. Other request codes
                    // and non-OK results change nothing.
                    setDialedNumber("");
                    break;
            }
        }
    }

    private void initViews() {
        qualityText = (TextView) findViewById(R.id.tv_dialpad_quality);
        minutesText = (TextView) findViewById(R.id.tv_dialpad_get_minutes);
        callButton = (TextView) findViewById(R.id.tv_dialpad_call);
        textButton = (TextView) findViewById(R.id.tv_dialpad_text);
        // The text button stays disabled until the fragment calls setCallButtonsEnabled.
        textButton.setEnabled(false);

        Bundle args=new Bundle();
        args.putInt("dialpad_type",DialpadFragment.Mode.NORMAL.ordinal());
        // After recreation the fragment manager may already hold the fragment under this tag. In
        // that case it is reused with its mode reset to NORMAL, and the arguments bundle goes only
        // to a new instance.
        DialpadFragment dFrag = (DialpadFragment)getSupportFragmentManager().findFragmentByTag("dialpad_fragment");
        if (dFrag == null) {
            dFrag = new DialpadFragment();
            dFrag.setArguments(args);
        } else {
            dFrag.setMode(DialpadFragment.Mode.NORMAL.ordinal());
        }
        // The listener is set on every creation because a reused fragment would otherwise still
        // point at the previous activity instance.
        dFrag.setListener(this);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.dialpad_fragment, dFrag, "dialpad_fragment");
        // Committing while allowing state loss avoids an exception if the activity's state has
        // already been saved.
        ft.commitAllowingStateLoss();
    }

    private void initListeners() {
        // A single listener instance serves all three buttons and dispatches on the view id.
        DialpadClickListener listener = new DialpadClickListener();
        minutesText.setOnClickListener(listener);
        callButton.setOnClickListener(listener);
        textButton.setOnClickListener(listener);
    }

    private void initCallManager() {
        // The activity is passed as the CallManager listener, so CallManager reaches
        // onCallRequested when a call should be shown.
        contactCaller = new CallManager(this, this, true);
    }

    private void registerMessageHandlers() {
        MessageBus.getInstance().register(2106, this, 0);
        MessageBus.getInstance().register(2099, this, 0);
        MessageBus.getInstance().register(2097, this, 0);
        MessageBus.getInstance().register(2037, this);
    }

    @Override
    public boolean onSuccessMessage(Message message) {
        switch (message.what) {
            case 2037:
                updateVoiceQuality();
                return true;
            case 2097:
            case 2099:
            case 2106:
                // Messages 2097, 2099 and 2106 all lead to the same minutes refresh. Any other
                // message goes to the base class.
                updateMinutesRemaining();
                return true;
            default:
                return super.onSuccessMessage(message);
        }
    }

    private void updateVoiceQuality() {
        ConnectionQuality quality = VoiceManager.getInstance().getConnectionQuality();
        qualityText.setText(getString(R.string.voice_quality, getString(UiUtils.getQualityLabelRes(quality))));
        qualityText.setCompoundDrawablesWithIntrinsicBounds(UiUtils.getQualityIconRes(quality), 0, 0, 0);
    }

    private void updateMinutesRemaining() {
        // The seconds are converted to whole minutes with long arithmetic, and the division floors
        // the result. For example, 150 seconds gives 150000 / 60000 = 2.
        minutesText.setText(getString(R.string.minutes_remaining_plain, VoiceManager.getInstance().getRemainingSeconds()
                * 1000L / 60000L));
    }

    private void setDialedNumber(String number) {
        DialpadFragment dFrag = (DialpadFragment)getSupportFragmentManager().findFragmentByTag("dialpad_fragment");
        // The listener is set again before each write so the fragment reports back to this
        // instance.
        dFrag.setListener(this);
        dFrag.setNumber(number);
    }

    private String getDialedNumber() {
        DialpadFragment dFrag = (DialpadFragment)getSupportFragmentManager().findFragmentByTag("dialpad_fragment");
        return dFrag.getNumber();
    }

    private void placeCall() {
        String number = getDialedNumber();

        // This exact code opens the call statistics screen and places no call.
        if (number.equals("*#9999#")) {
            startActivity(new Intent(this, CallStatisticsActivity.class));
        } else if (!TextUtils.isEmpty(number)) {
            // Store last number dialed so that an empty dialpad can be
            // refilled with it
            AppPreferences.getInstance().setLastDialedNumber(number);

            // Use the contact's display name if there is one, else the
            // formatted number
            pendingContact = ContactManager.getInstance().findContact(number, true, false, true);
            String contactName = pendingContact != null && !TextUtils.isEmpty(pendingContact.getDisplayName()) ? pendingContact.getDisplayName()
                    : UiUtils.formatNumber(UiUtils.normalizeNumber(number));

            // For a contact whose phone info marks a carrier call, only the number options are
            // shown and no call is started.
            if (pendingContact != null && pendingContact.getPhoneInfo().isCarrierCall()) {
                UiUtils.showNumberOptions(contactName, (Activity) this);
                return;
            }

            PTAPICallBase activeCall = VoiceManager.getInstance().getActiveCall();
            // If a call to the same number is already active, the call screen opens on that call's
            // id with outgoing false, instead of starting a second call.
            if (activeCall != null && pendingContact != null && UiUtils.isSameNumber(pendingContact.getNumber(), activeCall.getPhoneAddress().getNumber())) {
                startActivity(createCallIntent(pendingContact.getAddressId(), activeCall.getCallId(), false));
                return;
            }
            contactCaller.startCall(pendingContact);
            // The event is tracked once startCall returns, whether or not the call connects.
            EventTracker.getInstance().trackEvent("Make Call (attempt or connected)", "from", "dialpad");
        } else if (!TextUtils.isEmpty(AppPreferences.getInstance().getLastDialedNumber())) {
            setDialedNumber(AppPreferences.getInstance().getLastDialedNumber());
        }
    }

    /**
     * Handler for {@link Contact} selected event.
     */
    @Override
    public void onCallRequested(Contact item) {
        // This is the CallManager callback. It opens the call screen as an outgoing call with no
        // call id.
        startActivity(createCallIntent(item.getAddressId(), null, true));
    }

    private Intent createCallIntent(int addressId, String callId, boolean outgoing) {
        Intent i = new Intent(this, CallScreen.class);
        i.putExtra("contact_address_id", addressId);
        // A call id is attached only when it is non-empty. Without it the call screen gets just
        // the address id and the outgoing flag.
        if (!TextUtils.isEmpty(callId)) {
            i.putExtra("call_id", callId);
        }
        i.putExtra("from_dialpad", outgoing);
        return i;
    }

    private void startTextConversation() {
        String numberTo = getDialedNumber();
        //don't text if the number is an emergency number, create an alert dialog
        if (UiUtils.isEmergencyNumber(numberTo) || "311".equals(numberTo)) {
            String message = getString(R.string.emergency_error, numberTo);
            DialogFragment newFragment = DialogFactory.create(message, null);
            DialogFactory.show(getSupportFragmentManager(), newFragment, null);
            return;
        }
        // An empty dialpad opens nothing. It is refilled with the last dialed number instead, as
        // an empty call press does.
        if (TextUtils.isEmpty(numberTo)) {
            setDialedNumber(AppPreferences.getInstance().getLastDialedNumber());
        } else {
            ScreenTracker.trackTextConversation("dialpad");

            // Go to the conversation screen for this number
            Contact contact = ContactManager.getInstance().findContact(numberTo, true, false, true);
            Intent i = new Intent(this, Conversation.class);
            if (contact != null) {
                // "contact_id" is added only when a matching contact exists. "address" is always
                // sent, so the conversation screen can work from the raw number.
                i.putExtra("contact_id", contact.getContactId());
            }
            i.putExtra("address", numberTo);
            startActivity(i);
            // The dialpad closes after handing off to the conversation screen.
            finish();
        }
    }

    private class DialpadClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_dialpad_get_minutes:
                    ScreenTracker.trackGetMinutes("dialpad");
                    startGetMinutesOrPoints();
                    break;
                case R.id.tv_dialpad_call:
                    placeCall();
                    break;
                case R.id.tv_dialpad_text:
                    startTextConversation();
                    break;
            }
        }
    }

    @Override
    public TrackedScreen.ScreenType getScreenType() {
        return TrackedScreen.ScreenType.DIALPAD;
    }

    @Override
    protected int getMenuResId() {
        return -1;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.dialpad);
    }

    @Override
    protected void onMenuItemSelected(int itemId) {
    }

    @Override
    public void setCallButtonsEnabled(boolean isEnabled) {
        // Both buttons are toggled together, so texting is available exactly when calling is.
        callButton.setEnabled(isEnabled);
        textButton.setEnabled(isEnabled);
    }

    @Override
    public void addNewContact(String number) {
        EventTracker.getInstance().trackEvent("Add Contact", "location", "dialpad", true);
        UiUtils.showNumberOptions(number, this);
    }

    @Override
    public void addExistingContact(String number) {
        EventTracker.getInstance().trackEvent("Add Contact", "location", "dialpad", true);
        // Both add-contact paths track the same event and differ only in which showNumberOptions
        // overload they call.
        UiUtils.showNumberOptions(number, null,this);
    }
}
