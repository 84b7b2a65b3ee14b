/*
 * Runs the screen where a user picks a phone number and then registers it. A ViewSwitcher holds a
 * zip/postal entry page followed by the number list for the NON_SYM SKU; for other SKUs it holds
 * only the list. Requests are sent with PhoneNumberRequest and RegistrationRequest. Replies come
 * back as messages keyed by message.what, and onMessage, onSuccessMessage and onErrorMessage use
 * them to close progress dialogs, fill NumberAdapter, flip pages or leave the screen. The handlers
 * share several fields: numberRequest is non-null while a fetch is pending, waitingForLocation
 * guards the location wait, usCanadaFlow picks the zip country, and skipViewSwitch suppresses one
 * page flip.
 */
package com.galvidex.textfree.call.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.base.TFActivity;
import com.galvidex.textfree.call.voice.managers.VoiceManager;

import java.util.logging.Level;

import common.AdditionalRegistrationManager;
import common.AppLogger;
import common.AppState;
import common.Assertions;
import common.BuildFlags;
import common.CountryCodes;
import common.Invariants;
import common.LocationManager;
import common.MessageBus;
import common.MessageData;
import common.MessageErrorListener;
import common.MessageRegistry;
import common.MessageUtils;
import common.PhoneNumberParseException;
import common.PhoneNumberRequest;
import common.Profile;
import common.ProfileManager;
import common.RegistrationRequest;
import common.SkuManager;
import common.UiUtils;
import common.UnavailableNumberListener;
import common.ZipTextWatcher;

/**
 * Implements the dialog cancel, click and dismiss listeners plus view click and editor action, so
 * this one instance handles all its dialogs and buttons. It tells dialogs apart by identity
 * against its dialog fields, and views apart by id.
 */
public class AssignNumber extends TFActivity implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, View.OnClickListener,
        TextView.OnEditorActionListener {

    /**
     * For NON_SYM, child 0 is the zip page and child 1 is the list; for other SKUs, the list is
     * the only child. showNext and showPrevious move between the pages.
     */
    private ViewSwitcher viewSwitcher;
    /**
     * Assigned only in setupNonSym, so it is set only on the NON_SYM path.
     */
    private EditText zipEditText;

    // Dialogs
    private ProgressDialog requestingDialog;
    /**
     * Non-null only while shown; both dismissFindingNumberDialog and onDismiss null it so
     * showFindingNumberDialog can build a new one.
     */
    private ProgressDialog findingNumberDialog;
    /**
     * Rebuilt on every showConfirmDialog call; onClick(DialogInterface, int) matches it by
     * identity.
     */
    private AlertDialog confirmDialog;
    /**
     * When this dialog is dismissed, onDismiss brings up the keyboard for the zip field.
     */
    private AlertDialog errorDialog;
    /**
     * Created by onCreateDialog for id 18; the 2119 handler in onMessage acts only while it is
     * showing.
     */
    private ProgressDialog pleaseWaitDialog;

    /**
     * Link that returns to the zip page; it is made invisible on SYM, which has no zip page.
     */
    private TextView changeAreaView;

    // Assign number list
    private ListView numberList;
    /**
     * Tracks the single selected row itself, instead of relying on the ListView choice mode.
     */
    private NumberAdapter adapter;
    /**
     * Enabled or disabled by every 2094 message, depending on whether that reply carries an error.
     */
    private Button getThisNumberButton;
    /**
     * Pending number fetch. The 2094 success handler ignores replies while this is null, so a
     * cancelled or failed fetch cannot fill the list later.
     */
    private PhoneNumberRequest numberRequest;

    // waiting for a location update before searching numbers
    private boolean waitingForLocation;

    // whether the number search is for a US area
    private boolean usCanadaFlow;

    /**
     * When true, the next number list reply fills the list without flipping pages; the 2094
     * handler resets it to false after each reply it handles.
     */
    private boolean skipViewSwitch;

    // static accessors to the activity's state
    public static PhoneNumberRequest getNumberRequest(AssignNumber activity) {
        // Static accessors give code that holds the activity read and write access to its private
        // fields.
        return activity.numberRequest;
    }

    public static PhoneNumberRequest setNumberRequest(AssignNumber activity, PhoneNumberRequest request) {
        activity.numberRequest = request;
        // Returns the request it stored so the caller can use it in the same expression.
        return request;
    }

    public static boolean isUsCanadaFlow(AssignNumber activity) {
        return activity.usCanadaFlow;
    }

    public static boolean isValidZipCode(AssignNumber activity, String zipCode) {
        // Delegates to isValidZip, which accepts a US zip or a Canadian postal code.
        return activity.isValidZip(zipCode);
    }

    public static boolean setSkipViewSwitch(AssignNumber activity, boolean skip) {
        activity.skipViewSwitch = skip;
        // Returns the flag it stored, in the same style as setNumberRequest.
        return skip;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registers for message 2095 before any registration can be sent, so registration replies
        // reach this activity's handlers.
        MessageRegistry.getInstance().register(2095, this, Integer.MIN_VALUE);

        Assertions.check(BuildFlags.DEBUG && SkuManager.getInstance().getSku() != SkuManager.Sku.ROW, "Started Assign Number with ROW SKU. Impossible!");

        viewSwitcher = new ViewSwitcher(this);
        // Only NON_SYM adds the zip page, as the first child, so that SKU opens on zip entry; the
        // other SKUs open directly on the list.
        switch (SkuManager.getInstance().getSku()) {

            case NON_SYM: // handle US and CA
                View numberSearchView = View.inflate(this, R.layout.zip_code, null);
                viewSwitcher.addView(numberSearchView);
                break;
        }

        // number list screen
        View numberListView = View.inflate(this, R.layout.get_pinger_number, null);
        // Added after the zip page, so it is the second child whenever a zip page exists.
        viewSwitcher.addView(numberListView);

        // Must run before the findViewById calls below, because those ids live in the two inflated
        // layouts.
        setContentView(viewSwitcher);

        // init main list
        adapter = new NumberAdapter(this);
        numberList = (ListView) findViewById(android.R.id.list);
        numberList.setAdapter(adapter);

        // set title
        TextView title = (TextView) findViewById(R.id.tv_get_pinger_number_title);
        title.setText(getString(R.string.select_free_number, getString(R.string.brand_name)));

        // listeners
        changeAreaView = (TextView) findViewById(R.id.tv_change_area);
        UiUtils.setupLink(changeAreaView, this);
        getThisNumberButton = (Button) findViewById(R.id.btn_get_this_number);
        getThisNumberButton.setOnClickListener(this);

        AppLogger.getLogger().info("SKU used : " + SkuManager.getInstance().getSku().getName());

        // NON_SYM starts the location or zip flow. SYM hides the change-area link, fetches numbers
        // at once and hands the current session to AdditionalRegistrationManager. Any other SKU
        // does nothing further here.
        switch (SkuManager.getInstance().getSku()) {

            case NON_SYM:
                setupNonSym();
                break;

            case SYM:
                changeAreaView.setVisibility(View.INVISIBLE);
                setupSymSku();
                AdditionalRegistrationManager.getInstance().setSession(AppState.getInstance().getSession());
                break;
        }
    }

    /**
     * Wires up the zip input, then picks a start from the last location and the provider state.
     * With no fix and the provider on, it waits; with a fix, it searches by location; with the
     * provider off and no zip extra, it shows an error. With the provider off but a key_zip extra
     * present, it does nothing here and leaves the search to onResume.
     */
    protected void setupNonSym() {

        Invariants.check(BuildFlags.DEBUG && SkuManager.getInstance().getSku() == SkuManager.Sku.NON_SYM, "setting up NonSym for a different Sku: " + SkuManager.getInstance().getSku().getName());

        Button searchNumbersButton = (Button) findViewById(R.id.button_search_numbers);
        searchNumbersButton.setOnClickListener(this);

        zipEditText = (EditText) findViewById(R.id.et_zip);
        zipEditText.addTextChangedListener(new ZipTextWatcher(this, searchNumbersButton));
        zipEditText.setOnEditorActionListener(this);

        Profile profile = ProfileManager.getInstance().getProfile();
        String country = profile.getCountry();

        Location location = LocationManager.getInstance().getLastLocation();
        AppLogger.getLogger().info("Profile country code = " + country + ", location null? " + (location == null));

        // True only when the profile country is non-empty and, upper-cased, equals
        // CountryCodes.US; an empty country gives false. The zip branch of requestNumbers can
        // overwrite it later.
        usCanadaFlow = !TextUtils.isEmpty(profile.getCountry()) && profile.getCountry().toUpperCase().equals(CountryCodes.US);

        // no location, wait for update
        if (location == null && LocationManager.getInstance().isProviderEnabled()) {
            AppLogger.getLogger().info("AssignNumber.onCreate() case 1");
            waitingForLocation = true;
            showFindingNumberDialog();
            sendEmptyMessage(7001, 10000L);
            // has location
        } else if (location != null) {
            AppLogger.getLogger().info("AssignNumber.onCreate() case 2");
            requestNumbers(location);
        } else if (!LocationManager.getInstance().isProviderEnabled() && getIntent().getStringExtra("key_zip") == null) {
            AppLogger.getLogger().info("AssignNumber.onCreate() case 3");
            // no location
            errorDialog = UiUtils.showAlertDialog(this, R.string.error_get_location);
            errorDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.button_ok), this);
            errorDialog.setOnDismissListener(this);
            UiUtils.trackEvent("REG6b: User enters zipcode", "errors", "none");
        }
    }

    /**
     * Sends a request with no location or zip. The retry button of the network error alert also
     * calls this method on SYM.
     */
    protected void setupSymSku() {
        // fetch the numbers
        showFindingNumberDialog();
        numberRequest = new PhoneNumberRequest();
        numberRequest.send();
    }

    /**
     * Shows requesting dialog.
     */
    public void showRequestingDialog() {

        // The null check prevents stacked dialogs. The dialog is not cancelable, so it stays up
        // until onMessage dismisses it on a 2095 or 2096 reply.
        if (requestingDialog == null) {

            requestingDialog = new ProgressDialog(this);
            requestingDialog.setMessage(getString(R.string.msg_requesting_number, getString(R.string.brand_name)));
            requestingDialog.setCancelable(false);
            requestingDialog.show();
        }
    }

    /**
     * Dismisses requesting dialog.
     */
    private void dismissRequestingDialog() {

        if (requestingDialog != null) {

            // Nulling the field lets a later showRequestingDialog create a fresh dialog.
            requestingDialog.dismiss();
            requestingDialog = null;
        }
    }

    /**
     * The cancel listener drops the pending request in onCancel, and the dismiss listener clears
     * the location wait in onDismiss.
     */
    public void showFindingNumberDialog() {

        if (findingNumberDialog == null) {

            findingNumberDialog = new ProgressDialog(this);
            findingNumberDialog.setMessage(getString(R.string.msg_finding_you_free_number));
            findingNumberDialog.setOnCancelListener(this);
            findingNumberDialog.setOnDismissListener(this);
            findingNumberDialog.setCancelable(false);
            findingNumberDialog.show();
        }
    }

    protected void dismissFindingNumberDialog() {

        if (findingNumberDialog != null) {

            // Dismissing also fires onDismiss, which clears waitingForLocation and nulls the field
            // as well.
            findingNumberDialog.dismiss();
            findingNumberDialog = null;
        }

    }

    /**
     * Acts only while the list page is not showing. A non-null location sends a fetch by location.
     * A null location falls back to the zip text: empty text gets an information alert, a valid
     * code is saved to the profile and broadcast, and anything else gets an invalid zip alert. The
     * zip button, the editor action and onResume all pass null to force the zip path.
     */
    protected void requestNumbers(Location location) {

        Invariants.check(BuildFlags.DEBUG && SkuManager.getInstance().getSku() == SkuManager.Sku.NON_SYM, "setting location from wrong sku: " + SkuManager.getInstance().getSku().getName());

        // Show numbers for the location or show enter zip code.
        if (viewSwitcher.getCurrentView().getId() != R.id.select_pinger_number) {

            String zipCode = zipEditText.getText().toString();

            if (location != null) {

                showFindingNumberDialog();

                // Fetch by location.
                numberRequest = new PhoneNumberRequest(location);
                numberRequest.send();
                AppLogger.getLogger().log(Level.INFO, "Requesting available phone numbers using location.");

            } else if (TextUtils.isEmpty(zipCode)) {
                UiUtils.showAlertDialog(this, R.string.information_required);
            } else if (isValidZip(zipCode)) {

                showFindingNumberDialog();

                // Use zip code to fetch.
                usCanadaFlow = UiUtils.isUsZip(zipCode);

                Profile profile = ProfileManager.getInstance().getProfile();
                profile.setZip(zipCode);
                profile.setCountry(usCanadaFlow ? CountryCodes.US : CountryCodes.CANADA);
                ProfileManager.getInstance().setUsingZip(true);

                // No PhoneNumberRequest is sent in this branch. The NON_SYM case of the 1020
                // success handler builds one from the zip text and usCanadaFlow.
                MessageData messageData = MessageBus.newMessage();
                messageData.put("selected_zip", (Object) zipCode);
                MessageBus.getInstance().send(messageData);

                AppLogger.getLogger().log(Level.INFO, "Requesting available phone numbers using zip/postal code.");
            } else {
                UiUtils.showAlertDialog(this, R.string.error_invalid_zip_code);
            }
        }
    }

    @Override
    public void checkLoggedState() {
        // logged state is not checked on this screen
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

        // An IME action gives a null event. A hardware Enter key is handled on ACTION_DOWN only,
        // so one press searches once rather than again on ACTION_UP. Returning false leaves the
        // default editor handling in place.
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            requestNumbers(null);
        }
        return false;
    }

    private boolean isValidZip(String zipCode) {
        return UiUtils.isUsZip(zipCode) || UiUtils.isCanadianPostal(zipCode);
    }

    /**
     * Broadcasts a null selected_zip, undoing the value set in requestNumbers, and reactivates
     * VoiceManager; both registration success handlers call it before leaving.
     */
    private void clearSelectedZip() {
        MessageData messageData = MessageBus.newMessage();
        messageData.put("selected_zip", (Object) null);
        MessageBus.getInstance().send(messageData);
        VoiceManager.setActive(true);
    }

    @Override
    public boolean onMessage(Message message) {

        // Runs for every message, whether it succeeded or failed, before super is called, so
        // dialogs close even on failure.
        switch (message.what) {

            case 2094:
                getThisNumberButton.setEnabled(!MessageUtils.hasError(message));
                dismissFindingNumberDialog();
                break;

            case 2095:
            case 2096:
                dismissRequestingDialog();
                break;

            case 2119:
                // Acts on 2119 only while the please-wait dialog is up. removeDialog(18) discards
                // it so the next showDialog(18) rebuilds it. The reply must carry no error and a
                // Boolean true in obj before chooseNumber runs with the selected number.
                if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) {
                    removeDialog(18);

                    if (!MessageUtils.hasError(message) && (Boolean)message.obj) {
                        chooseNumber(adapter.getSelectedNumber());
                    }
                }
                break;
        }

        return super.onMessage(message);
    }

    @Override
    public boolean onSuccessMessage(Message message) {

        // Message ids drive the flow: 1020 resends a fetch, 1035 and 7001 end the location wait,
        // 2094 delivers numbers, and 2095 and 2096 finish registration.
        switch (message.what) {

            case 1020:

                // NON_SYM fetches by the zip text and usCanadaFlow; SYM sends the plain request.
                switch (SkuManager.getInstance().getSku()) {
                    case NON_SYM:
                        numberRequest = new PhoneNumberRequest(zipEditText.getText().toString(), usCanadaFlow);
                        numberRequest.send();
                        break;

                    case SYM:
                        // fetch the numbers
                        numberRequest = new PhoneNumberRequest();
                        numberRequest.send();
                        break;
                }
                break;

            case 1035:

                // Ends the location wait only if it is still active, then searches with whatever
                // last location exists now.
                if (waitingForLocation) {
                    waitingForLocation = false;
                    dismissFindingNumberDialog();
                    requestNumbers(LocationManager.getInstance().getLastLocation());
                }
                break;

            case 2094:

                // A null request means the fetch was cancelled or failed, so a late reply is
                // dropped; the message is still consumed by the return below.
                if (numberRequest != null) {

                    final PhoneNumberRequest.Response response = (PhoneNumberRequest.Response)message.obj;
                    adapter.setNumbers(response.getNumbers());

                    // Selects the first row only when the list is non-empty; setNumbers already
                    // reset the adapter's selection to 0.
                    if (response.getNumbers().length != 0) {
                        numberList.setSelection(0);
                    }

                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(viewSwitcher.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // toggle views
                    if (!skipViewSwitch) {
                        viewSwitcher.showNext();
                    }

                    skipViewSwitch = false;
                    numberRequest = null;
                }

                // Returning true here skips super.onSuccessMessage for this message.
                return true;

            case 2095:
                clearSelectedZip();

                final RegistrationRequest.Response registrationResponse = (RegistrationRequest.Response)message.obj;

                // Go to main screen.
                Intent intent = getLastUsedMainActivity();
                intent.putExtra("started_from_login", getIntent().getBooleanExtra("started_from_login", false));
                intent.putExtra("started_from_registration", registrationResponse.isFromRegistration());

                UiUtils.startActivity(this, intent);

                return true;

            case 2096:
                // Leaves for MainScreen, then falls through to super, unlike the 2095 case.
                clearSelectedZip();
                UiUtils.navigateTo(this, MainScreen.class);
                break;

            case 7001:

                // Timeout for the location wait. If it is still waiting, it takes one more look at
                // the last location and shows the location error only if there is still none.
                if (waitingForLocation) {

                    waitingForLocation = false;
                    dismissFindingNumberDialog();
                    Invariants.check(BuildFlags.DEBUG && SkuManager.getInstance().getSku() == SkuManager.Sku.NON_SYM, "only us&ca have business here! you are: " + SkuManager.getInstance().getSku().getName());
                    if (LocationManager.getInstance().getLastLocation() == null) {
                        // no location
                        errorDialog = UiUtils.showAlertDialog(this, R.string.error_get_location);
                        errorDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.button_ok), this);
                        errorDialog.setOnDismissListener(this);
                        UiUtils.trackEvent("REG6b: User enters zipcode", "errors", "none");
                    } else {
                        requestNumbers(LocationManager.getInstance().getLastLocation());
                    }
                }
                break;
        }

        return super.onSuccessMessage(message);
    }

    @Override
    public boolean onErrorMessage(Message message) {

        switch (message.what) {

            case 1020:
                dismissFindingNumberDialog();
                showNetworkErrorAlert(message);
                break;

            case 2094:
                // An arg1 of -6 carries a detail code in arg2, and each code maps to a message
                // string and a tracking label. For example, arg2 123 shows the invalid zip dialog,
                // while 125 is only tracked and sets no error, so no dialog appears.
                if (message.arg1 == -6) {

                    String error = null;

                    switch (message.arg2) {

                        case 100:
                            // Location parameter error.
                            error = getString(R.string.error_get_location);
                            UiUtils.trackEvent("REG6b: User enters zipcode", "errors", "parameter error (location)");
                            break;

                        case 122:
                            // No numbers available.
                            error = getString(R.string.error_get_available_phone_numbers, getString(R.string.brand_name));
                            UiUtils.trackEvent("REG6b: User enters zipcode", "errors", "numbers not available");
                            break;

                        case 123:
                            // Invalid zip code.
                            error = getString(R.string.error_invalid_zip_code);
                            UiUtils.trackEvent("REG6b: User enters zipcode", "errors", "zip invalid");
                            break;

                        case 125:
                            // Invalid location, tracked only.
                            UiUtils.trackEvent("REG6b: User enters zipcode", "errors", "location invalid");
                            break;

                        default:
                            // Show unknown error.
                            error = getString(R.string.error_get_available_phone_numbers, getString(R.string.brand_name));
                            UiUtils.trackEvent("REG6b: User enters zipcode", "errors", "other");
                            break;
                    }

                    if (!TextUtils.isEmpty(error)) {
                        errorDialog = UiUtils.showMessageDialog(this, error);
                        errorDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.button_ok), this);
                        errorDialog.setOnDismissListener(this);
                    }
                } else if (SkuManager.getInstance().getSku() == SkuManager.Sku.SYM) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("error_message_extra", message);
                    showDialog(23, bundle);
                }

                // Cleared on every 2094 error so that a success reply arriving afterwards is
                // ignored.
                numberRequest = null;
                break;

            case 2095:

                // Registration failures are handled only when arg1 is -6. Code 121 shows an action
                // dialog with the server text, 122 offers UnavailableNumberListener, and any other
                // code shows obj as text. The requesting dialog was already closed in onMessage.
                if (message.arg1 == -6) {
                    switch (message.arg2) {
                        case 121: {
                            UiUtils.showActionDialog(this, message.obj.toString(), null, null, new MessageErrorListener(this));
                            break;
                        }

                        // The number which was chosen isn't available - choose another one.
                        case 122: {
                            UiUtils.showConfirmDialog(this, getString(R.string.error_phone_number_unavailable), null, null, null, new UnavailableNumberListener(this));
                            break;
                        }

                        default: {
                            UiUtils.showMessageDialog(this, message.obj.toString());
                            break;
                        }
                    }
                }
                break;
        }

        return super.onErrorMessage(message);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // show the keyboard while there are no numbers, hide it otherwise
        getWindow().setSoftInputMode(adapter.getCount() == 0 ? WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE : WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Request the available phone numbers now if given a zip code.
        if (getIntent().getStringExtra("key_zip") != null) {
            zipEditText.setText(getIntent().getStringExtra("key_zip"));
            getIntent().removeExtra("key_zip");
            requestNumbers(null);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // confirm phone number
        if (dialog == confirmDialog) {

            switch (which) {

                case AlertDialog.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;

                case AlertDialog.BUTTON_POSITIVE:
                    // Register with selected phone number.
                    showRequestingDialog();

                    // Registers the adapter's selected number, marked as confirmed, passing on
                    // this screen's started_from_registration flag; the reply arrives as message
                    // 2095 or 2096.
                    boolean fromRegistration = getIntent().getBooleanExtra("started_from_registration", false);
                    RegistrationRequest registerRequest = new RegistrationRequest(adapter.getSelectedNumber(), fromRegistration);
                    registerRequest.setConfirmed(true);
                    registerRequest.send();
                    break;
            }
            // try again
        } else if (dialog == adNetworkError) {

            // Retry applies only on SYM, by refetching through setupSymSku.
            if (which == Dialog.BUTTON_POSITIVE) {

                if (SkuManager.getInstance().getSku() == SkuManager.Sku.SYM) {
                    setupSymSku();
                }
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        // Cancelling the finding dialog cancels and drops the pending fetch, so its reply is
        // ignored by the 2094 handler.
        if (dialog == findingNumberDialog) {

            if (numberRequest != null) {

                numberRequest.cancel();
                numberRequest = null;
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_get_this_number:

                final String number = adapter.getSelectedNumber();

                // On SYM there are three routes. If additional registration is enabled and
                // complete, it registers for 2119, sets the session and waits. If it is enabled
                // but not complete, it calls chooseNumber at once. If it is not enabled, it
                // registers for 2119 and waits without setting the session.
                if (SkuManager.getInstance().getSku() == SkuManager.Sku.SYM) {

                    if (AdditionalRegistrationManager.getInstance().isEnabled()) {

                        if (AdditionalRegistrationManager.getInstance().isComplete()) {

                            MessageRegistry.getInstance().register(2119, this, Integer.MIN_VALUE);
                            AdditionalRegistrationManager.getInstance().setSession(AppState.getInstance().getSession());
                            showDialog(18);
                            break;
                        }

                        chooseNumber(number);
                        break;
                    }

                    MessageRegistry.getInstance().register(2119, this, Integer.MIN_VALUE);
                    showDialog(18);
                    break;
                }

                // confirm number before registration request
                showConfirmDialog(number);

                break;

            case R.id.tv_change_area:
                // show zip code view
                viewSwitcher.showPrevious();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(zipEditText, InputMethodManager.SHOW_IMPLICIT);
                break;

            case R.id.button_search_numbers:
                // search for available phone numbers
                requestNumbers(null);
                break;
        }
    }

    /**
     * Either opens AdditionalRegistration with the chosen number in extra_phone_number, or asks
     * for confirmation before registering.
     */
    private void chooseNumber(String number) {

        if (AdditionalRegistrationManager.getInstance().needsAdditionalRegistration()) {

            Intent intent = new Intent(this, AdditionalRegistration.class);
            intent.putExtra("extra_phone_number", number);
            startActivity(intent);

        } else {

            showConfirmDialog(number);
        }
    }

    private void showConfirmDialog(String number) {
        // Formats the number for display inside the confirmation text; both buttons route to
        // onClick(DialogInterface, int).
        confirmDialog = UiUtils.createAlertDialog(this, getString(R.string.select_number_confirmation, UiUtils.formatForDisplay(number), getString(R.string.brand_name)), getString(R.string.select_number_title));
        confirmDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), this);
        confirmDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.confirm), this);
        confirmDialog.show();
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {

        switch (id) {

            case 18:

                pleaseWaitDialog = UiUtils.showProgressDialog(this, getString(R.string.please_wait), false);
                return pleaseWaitDialog;

            case 23:
                Message errorMessage = (Message) args.getParcelable("error_message_extra");
                adNetworkError = getNetworkErrorAlert(errorMessage, null, null);
                // The retry button reports BUTTON_POSITIVE to onClick, which refetches on SYM.
                adNetworkError.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.button_retry), this);

                return adNetworkError;

            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // Dismissing the finding dialog ends any location wait, so a pending 1035 or 7001 message
        // does nothing afterwards.
        if (dialog == findingNumberDialog) {

            waitingForLocation = false;
            findingNumberDialog = null;

        } else if (dialog == errorDialog) {
            // error dialog closed, bring up the keyboard for the zip code

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(zipEditText, InputMethodManager.SHOW_IMPLICIT);

        } else if (dialog == adNetworkError) {

            // Managed dialogs are cached per id, so removing it makes the next showDialog(23)
            // rebuild the alert with the new error message.
            removeDialog(23);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // swallow the search key
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // if current page is phone numbers, go to previous!
        if (viewSwitcher.getCurrentView().getId() == R.id.select_pinger_number &&
                SkuManager.getInstance().getSku() == SkuManager.Sku.NON_SYM) {
            viewSwitcher.showPrevious();
        } else {
            // otherwise log out
            new LogoutTask(false).execute();
        }
    }

    @Override
    protected void doAfterLogout(String reason) {

        // With do_not_finish set, it goes to TFSplash after logout; otherwise it just closes this
        // screen.
        if (getIntent().getBooleanExtra("do_not_finish", false)) {
            UiUtils.navigateTo(this, TFSplash.class);
        } else {
            finish();
        }
    }

    /**
     * Single-choice adapter that keeps the selection as an index. getView marks the selected row
     * by calling setSelected on its radio image and text.
     */
    class NumberAdapter extends BaseAdapter implements View.OnClickListener {

        /**
         * Index into numbers; getSelectedNumber needs at least one number loaded for this index to
         * be valid.
         */
        private int selectedPosition;
        private String[] numbers;
        private LayoutInflater inflater;

        public NumberAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Set numbers.
         *
         * @param numbers the numbers
         */
        public void setNumbers(String[] numbers) {
            // Formats each entry in place, overwriting the caller's array; an entry that fails to
            // parse keeps its raw text. The array must be non-null.
            for (int i = 0; i < numbers.length; i++) {
                try {
                    numbers[i] = UiUtils.formatNumber(numbers[i],
                            PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
                } catch (PhoneNumberParseException e) {
                    AppLogger.getLogger().log(Level.SEVERE,
                            "exception occured while parsing number: " + numbers[i]);
                    e.printStackTrace();
                }
            }
            this.numbers = numbers;
            // Resetting to 0 keeps the selection within the new array, whose length may differ
            // from the old one.
            selectedPosition = 0;

            // hide the keyboard
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Returns 0 before the first setNumbers call, which onResume relies on when choosing
            // the keyboard state.
            return numbers == null ? 0 : numbers.length;
        }

        @Override
        public Object getItem(int position) {
            return getNumber(position);
        }

        public String getNumber(int position) {
            return numbers[position];
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, since the numbers carry no ids of their own.
            return position;
        }

        /**
         * Gets selected number.
         *
         * @return the selected number
         */
        public String getSelectedNumber() {
            return getNumber(selectedPosition);
        }

        /**
         * Sets selected position.
         *
         * @param position the position
         */
        public void setSelectedPosition(int position) {
            // Notifying redraws every visible row so that only the new row shows as selected.
            this.selectedPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            // Recycled rows are rebound in full, including listeners and tags, so a reused view
            // reports its current position.
            if (view == null) {
                view = inflater.inflate(R.layout.get_number_list_item, null);
            }

            TextView numberView = (TextView) view.findViewById(R.id.tv_number);
            ImageView radioButton = (ImageView) view.findViewById(R.id.rb_select_number);
            boolean selected = selectedPosition == position;
            radioButton.setSelected(selected);
            numberView.setSelected(selected);

            numberView.setText(getNumber(position));

            radioButton.setOnClickListener(this);
            // make the whole row selectable, not only the radio button
            view.setOnClickListener(this);

            // Both the row and its radio image carry the boxed position, which onClick reads back.
            radioButton.setTag(position);
            view.setTag(position);

            return view;
        }

        @Override
        public void onClick(View v) {
            // Tapping either the row or the radio image selects that position.
            setSelectedPosition((Integer) v.getTag());
        }
    }

}
