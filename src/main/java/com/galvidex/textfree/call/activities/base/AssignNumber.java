/*
 * Lets the user pick a phone number to assign. It searches available numbers by last known
 * location, by a typed area code, or by the area code taken from the profile number, shows them in
 * a list, then confirms and submits the choice. Searches and assignment run as requests whose
 * outcomes come back as messages to onMessage, onSuccessMessage and onErrorMessage, keyed by
 * message.what. The numberRequest field ties a pending search to its result and is cleared when
 * the result, an error or a cancel arrives. An AreaCodeWatcher on the input starts a new search
 * whenever the text becomes a valid area code, so code that sets the text must account for it.
 */
package com.galvidex.textfree.call.activities.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.InboxActivity;
import com.galvidex.textfree.call.app.TFService;
import com.galvidex.textfree.call.voice.managers.VoiceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import o.AppLogger;
import o.MessageResultChecker;
import o.EventTracker;
import o.ErrorDialogTask;
import o.DefaultErrorTask;
import o.NumberListAdapter;
import o.GroupMemberStore;
import o.LocationProvider;
import o.AlreadySetNumberRequest;
import o.NumberSearchRequest;
import o.NumberSearchRequest.NumberSearchResult;
import o.NumberAssignRequest;
import o.NumberAssignRequest.NumberAssignResult;
import o.MessageStatusTracker;
import o.DialogHelper;
import o.DialogHelper.DialogCallback;
import o.FacebookHelper.ClipboardUtils;
import o.FacebookHelper.LoginIdUtils;
import o.FacebookHelper.NavigationUtils;
import o.FacebookHelper.NetworkUtils;
import o.FacebookHelper.PhoneFormatUtils;
import o.FacebookHelper.PhoneUtils;
import o.FontUtils;

/**
 * The activity that presents to user the possible number options close to his
 * location. User can be searching for a number by providing an area code or
 * selecting one from the provided list.
 */
public class AssignNumber extends TFActivity implements TextView.OnEditorActionListener, View.OnClickListener, DialogCallback {
    protected EditText areaCodeInput;
    private ImageView clearAllButton;
    /**
     * Holds the search results shown in numberList and the number the user selected;
     * showEmptyMessage empties it.
     */
    protected NumberListAdapter numberAdapter;
    /**
     * Area code from the first prefill, either the profile number or the most common area code of
     * the results; once non-empty it is never replaced.
     */
    protected String initialAreaCode;
    private AreaCodeWatcher areaCodeWatcher;
    /**
     * False after an invalid area code or a suggestion of other codes, and true again on any edit.
     * onResume and the saved bundle rely on it to keep the red tint consistent.
     */
    private boolean validArea;
    private LinearLayout loadingView;
    private TextView emptyView;
    private ListView numberList;
    private TextView selectNumberView;
    private View separatorView;
    /**
     * After a successful search this holds the full list taken from the adapter, which
     * mostCommonAreaCode counts after normalizing each entry.
     */
    private List<String> areaCodes;
    /**
     * The search currently in flight, or null. A 2094 success is applied only while this is
     * non-null, so a search cancelled in onCancel has its late result dropped.
     */
    private NumberSearchRequest numberRequest;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views must exist before listeners are attached, and the watcher must be
        // attached before initAreaCodeSource, because prefillFromProfile sets the text and relies
        // on the watcher to start the area-code search.
        bindViews();
        bindListeners();
        initAreaCodeSource();
        MessageStatusTracker.getInstance().logScreen("REG9: Get a number screen");
    }

    protected void clearZipSelection() {
        // Clears the stored zip choice and reactivates voice; both success paths that leave for
        // the inbox call this first.
        GroupMemberStore.setValue("selected_zip", null);
        VoiceManager.getInstance().setActive(true);
    }

    protected void bindViews() {
        setContentView(R.layout.get_pinger_number);
        selectNumberView = (TextView) findViewById(R.id.tv_select_this_number);
        separatorView = findViewById(R.id.separator);
        areaCodeInput = (EditText) findViewById(R.id.et_code_area);
        clearAllButton = (ImageView) findViewById(R.id.code_area_clear_all);
        emptyView = (TextView) findViewById(android.R.id.empty);
        loadingView = (LinearLayout) findViewById(R.id.pb_codes_loader);
        numberAdapter = new NumberListAdapter(this);
        numberList = (ListView) findViewById(android.R.id.list);
        numberList.setAdapter(numberAdapter);
        areaCodes = new ArrayList<String>();
        // Starts valid so the input has no tint until a search reports a problem.
        validArea = true;
        areaCodeWatcher = new AreaCodeWatcher();
        FontUtils.applyFont(this, selectNumberView, "fonts/Roboto-Medium.ttf");
        FontUtils.applyFont(this, areaCodeInput, "fonts/Roboto-Light.ttf");
        FontUtils.applyFont(this, emptyView, "fonts/Roboto-Regular.ttf");
        FontUtils.applyFont(this, (TextView) findViewById(R.id.tv_choose_area_code), "fonts/Roboto-Regular.ttf");
        FontUtils.applyFont(this, (TextView) findViewById(R.id.tv_searching_loader), "fonts/Roboto-Regular.ttf");

    }

    protected void bindListeners() {
        areaCodeInput.addTextChangedListener(areaCodeWatcher);
        areaCodeInput.setOnEditorActionListener(this);
        areaCodeInput.clearFocus();
        selectNumberView.setOnClickListener(this);
        clearAllButton.setOnClickListener(this);
        // Registers this activity for messages with what 2095, the code whose success carries a
        // NumberAssignResult into openInbox.
        EventTracker.getInstance().register(2095, this, Integer.MIN_VALUE);
    }

    /**
     * When we initialize we try to populate the list with the closest phone
     * numbers from the user's location. If location is not available then we
     * fill the area code text box using the area code from the user's number
     * and populate the list of numbers with the numbers retrieved using the
     * same area code.
     */
    private void initAreaCodeSource() {
        // Priority is location first, then any text already in the field, then the profile number.
        // Only the first two start a search here; the third sets the text and leaves the search to
        // the watcher.
        final Location location = LocationProvider.getLastLocation();
        if (location != null) {
            AppLogger.getLogger().info("AssignNumber.onCreate() with location");
            requestNumbersForLocation(location);
        } else if (!TextUtils.isEmpty(areaCodeInput.getText().toString())) {
            AppLogger.getLogger().info("AssignNumber.onCreate() with area code");
            requestNumbersForLocation(null);
        } else {
            AppLogger.getLogger().info("AssignNumber.onCreate() area code from registered number");
            prefillFromProfile();
        }
    }

    /**
     * Requests available numbers based on user current location. If there is
     * no location, uses the area code instead.
     * 
     * @param location
     */
    protected void requestNumbersForLocation(final Location location) {
        // Network is checked before anything else, so with no connection neither a location nor an
        // area-code search starts and only the no-network message is shown.
        if (NetworkUtils.isNetworkAvailable()) {
            if (location != null) {
                showLoadingState();
                numberRequest = new NumberSearchRequest(location);
                numberRequest.execute();
                AppLogger.getLogger().log(Level.INFO, "Requesting available phone numbers using location.");
            } else {
                // A null location falls through to the typed area code, which is validated there.
                requestNumbersForAreaCode();
            }
            return;
        }

        showNoNetworkError();
    }

    @Override
    protected void configureActionBar() {
        super.configureActionBar();
        getSupportActionBar().setTitle(R.string.pick_your_number);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only validArea is saved; the list contents and any pending request are not.
        outState.putBoolean("valid_area", validArea);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        validArea = savedInstanceState.getBoolean("valid_area");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the tint from validArea after a resume or recreation. mutate() keeps the red
        // filter from spreading to other views that share the same drawable state.
        if (validArea) {
            areaCodeInput.getBackground().clearColorFilter();
        } else {
            areaCodeInput.getBackground().mutate().setColorFilter(getResources().getColor(R.color.red_lighter), PorterDuff.Mode.SRC_ATOP);
        }
    }

    private void showFindingNumberDialog() {
        // Checks the tag first so repeated calls do not stack a second copy of the progress
        // dialog.
        if (getSupportFragmentManager().findFragmentByTag("finding_your_free_number") == null) {
            DialogHelper.showDialog(getSupportFragmentManager(), DialogHelper.createDialog(getString(R.string.msg_requesting_number, getString(R.string.brand_name))), "finding_your_free_number");
        }
    }

    protected void dismissFindingNumberDialog() {
        DialogHelper.dismissDialog(getSupportFragmentManager(), "finding_your_free_number");
    }

    @Override
    public void checkLoggedState() {
    }

    @Override
    public boolean onMessage(final Message message) {
        switch (message.what) {
        // 2094 shows the list views here; the result itself is applied in onSuccessMessage, which
        // may instead replace them with an empty or suggestion message.
        case 2094:
            showNumberList();
            break;
        case 2095:
        case 2096:
            // only callback to dismiss dialog. error and success messages will
            // execute the appropriate action respectively.
            dismissFindingNumberDialog();
            break;
        case 2119:
            // Ask the user to confirm the number selected in the list.
            if (!MessageResultChecker.hasError(message) && (Boolean) message.obj && !TextUtils.isEmpty(numberAdapter.getSelectedNumber())) {
                showNumberConfirmation(numberAdapter.getSelectedNumber());
            }
            break;
        default:
            break;
        }
        return super.onMessage(message);
    }

    @Override
    public boolean onSuccessMessage(final Message message) {
        switch (message.what) {
        case 2094:
            // A null request means the search was cancelled or already answered, so the result is
            // ignored.
            if (numberRequest != null) {
                final NumberSearchResult result = (NumberSearchResult) message.obj;
                if (result.getNumbers() != null && result.getNumbers().size() > 0) {
                    numberAdapter.setNumbers(result.getNumbers());
                    // The watcher is removed before applyNumberList because prefillAreaCode may
                    // set the text to the most common area code, which would otherwise fire a
                    // fresh search; prefillAreaCode adds the watcher back.
                    areaCodeInput.removeTextChangedListener(areaCodeWatcher);
                    applyNumberList();
                    numberList.setSelection(0);
                } else if (result.getAreaCodes() != null && result.getAreaCodes().size() > 0) {
                    showSuggestedAreaCodes(result.getAreaCodes());
                } else {
                    showNoNumbersForAreaCode();
                }
                // Cleared whichever branch ran, so a repeated 2094 is not applied twice.
                numberRequest = null;
            }
            return true;
        case 2095:
            openInbox(message);
            return true;
        case 2096:
            // Unlike 2095, this path navigates without forwarding the login or registration extras
            // and then falls through to the superclass.
            clearZipSelection();
            NavigationUtils.navigateTo(this, InboxActivity.class);
            break;
        default:
            break;
        }
        return super.onSuccessMessage(message);
    }

    @Override
    public void onDismiss(DialogFragment dialog) {
        // When the number-unavailable dialog closes, a fresh search runs; buildNumberRequest picks
        // the typed area code if any, else the last location.
        if ("tag_number_is_unavailable".equals(dialog.getTag())) {
            showLoadingState();
            numberRequest = buildNumberRequest();
            numberRequest.execute();
        }
    }
    
    @Override
    public boolean onErrorMessage(final Message message) {
        switch (message.what) {
        case 1020:
            dismissFindingNumberDialog();
            // The progress dialog is closed first so it does not stay up behind the network alert.
            showNetworkErrorAlert(message);
            break;
        case 2095:
            // Only arg1 of -6 is inspected, and arg2 then picks the response; 122 shows a dialog
            // whose dismissal triggers the reload in onDismiss.
            if (message.arg1 == -6) {
                switch (message.arg2) {
                case 121:
                    runSafely(new ErrorDialogTask(this, message));
                    break;
                case 122:
                    DialogHelper.showDialog(getSupportFragmentManager(), DialogHelper.createDialog(getString(R.string.error_phone_number_unavailable), null, -1, getString(R.string.ok)), "tag_number_is_unavailable");
                    break;
                default:
                    runSafely(new DefaultErrorTask(this, message));
                }
            }
            break;
        case 2094:
            if (message.arg1 == -6) {
                switch (message.arg2) {
                case 122:
                    showNoNumbersForAreaCode();
                    MessageStatusTracker.getInstance().logEvent(getAreaCodeEventName(), "errors", "numbers not available", true); //$NON-NLS-1$
                    break;
                case 123:
                    showInvalidAreaCode();
                    MessageStatusTracker.getInstance().logEvent(getAreaCodeEventName(), "errors", getAreaCodeInvalidLabel(), true);
                    break;
                case 100:
                    showNoNumbersForLocation();
                    MessageStatusTracker.getInstance().logEvent(getAreaCodeEventName(), "errors", "parameter error (location)", true); //$NON-NLS-1$
                    break;
                // 125 is only logged, so the views stay as they were.
                case 125:
                    MessageStatusTracker.getInstance().logEvent(getAreaCodeEventName(), "errors", "location invalid", true); //$NON-NLS-1$
                    break;
                default:
                    showNoNumbersForAreaCode();
                    MessageStatusTracker.getInstance().logEvent(getAreaCodeEventName(), "errors", "other", true);
                }
            }
            // Cleared for every 2094 error, even when arg1 is not -6, so a later success from the
            // same request is ignored.
            numberRequest = null;
            break;
        default:
            break;
        }
        return super.onErrorMessage(message);
    }

    @Override
    public void onDialogButtonClick(int buttonTapped, DialogFragment dialog) {
        if ("confirmation_number".equals(dialog.getTag())) {
            switch (buttonTapped) {
            // -1 and -2 follow Android's DialogInterface numbering for the positive and negative
            // buttons.
            case -1:
                // The user confirmed the selected number.
                showFindingNumberDialog();
                submitSelectedNumber();
                break;
            case -2:
                // User will remain in the same page
                DialogHelper.dismissDialog(getSupportFragmentManager(), "confirmation_number");
                break;
            }
        } else if ("logout_by_pressing_back".equals(dialog.getTag()) && buttonTapped == -1) {
            navigateBack();
        } else if ("tag_number_is_already_set".equals(dialog.getTag()) && buttonTapped == -1) {
            // Confirming sends the already-set request with forced set, behind the same progress
            // dialog the assign path uses.
            showFindingNumberDialog();
            final AlreadySetNumberRequest request = new AlreadySetNumberRequest();
            request.setForced(true);
            request.execute();
        } else {
            super.onDialogButtonClick(buttonTapped, dialog);
        }
    }

    @Override
    public void onCancel(DialogFragment dialog) {
        // Cancelling the progress dialog also cancels any pending search and drops its reference,
        // so onSuccessMessage ignores its result.
        if ("finding_your_free_number".equals(dialog.getTag())) {
            if (numberRequest != null) {
                numberRequest.cancel();
                numberRequest = null;
            }
        } else {
            super.onCancel(dialog);
        }
    }

    private void navigateBack() {
        new BackNavigationTask(true, "Back from AssignNumber Screen").execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The search key is consumed here.
        if (keyCode != KeyEvent.KEYCODE_SEARCH) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    protected void showNumberConfirmation(final String num) {
        // The number is formatted only for display; submitSelectedNumber later reads the adapter
        // value again and formats it separately.
        String message = getString(R.string.select_number_confirmation, PhoneFormatUtils.formatForDisplay(num), getString(R.string.brand_name));
        DialogHelper.showDialog(getSupportFragmentManager(), DialogHelper.createDialog(message, getString(R.string.select_number_title), -1, getString(R.string.confirm), getString(R.string.cancel)), "confirmation_number");
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (v.getId()) {
        case R.id.et_code_area:
            // Only the Done action starts a search; returning false lets the editor's default
            // handling still run.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                showLoadingState();
                requestNumbersForLocation(null);
            }
            break;
        }
        return false;
    }

    /**
     * Request numbers for a given area code. The area code is taken from the
     * area code text input.
     */
    private void requestNumbersForAreaCode() {
        final String areaCode = areaCodeInput.getText().toString();
        // Validation comes before the loading view: an invalid code goes straight to the error
        // state and no request is made.
        if (LoginIdUtils.isValidAreaCode(areaCode)) {
            showLoadingState();
            numberRequest = new NumberSearchRequest(areaCode, 0);
            numberRequest.execute();
            MessageStatusTracker.getInstance().logEvent(getAreaCodeEventName(), "area code", areaCode, true);
            AppLogger.getLogger().log(Level.INFO, "Requesting available phone numbers using area code."); //$NON-NLS-1$
        } else {
            showInvalidAreaCode();
        }
    }

    /**
     * Finds the area code that occurs most often among the listed numbers.
     * 
     * @return the most used area code or null.
     */
    private String mostCommonAreaCode() {
        String mostCommon = null;
        int maxQty = 0;
        // Returns null when the list is empty. Each entry is compared only with the later ones, so
        // the first occurrence of a value gets its full count. Example: [A, B, A] gives A a count
        // of 2 at i=0, B 1 at i=1 and A 1 at i=2, so A wins.
        for (int i = 0; i < areaCodes.size(); i++) {
            int currentQty = 1;
            String current = PhoneUtils.normalize(areaCodes.get(i));
            for (int j = i + 1; j < areaCodes.size(); j++) {
                if (current.equals(PhoneUtils.normalize(areaCodes.get(j)))) {
                    currentQty++;
                }
            }
            // The count must be strictly greater, so on a tie the value seen earliest is kept.
            if (currentQty > maxQty) {
                mostCommon = current;
                maxQty = currentQty;
            }
        }
        return mostCommon;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.code_area_clear_all:
            clearAreaCode();
            break;
        case R.id.tv_select_this_number:
            onNumberPicked();
            break;
        }
    }

    /**
     * Restores area code text box to empty.
     */
    protected void clearAreaCode() {
        // Emptying the text fires the watcher, which resets validArea and the tint;
        // showEmptyMessage(null) then blanks the message and list.
        areaCodeInput.setText("");
        areaCodeInput.requestFocus();
        ClipboardUtils.hideKeyboard(this, areaCodeInput);
        showEmptyMessage(null);
        clearAllButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the number list and the empty message and shows the loading view.
     */
    private void showLoadingState() {
        numberList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void showEmptyMessage(final String message) {
        selectNumberView.setVisibility(View.GONE);
        separatorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        numberList.setVisibility(View.VISIBLE);
        // Passing null clears the adapter so the ListView falls back to emptyView, which shows the
        // message.
        numberAdapter.setNumbers(null);
        emptyView.setText(message);
        numberList.setEmptyView(emptyView);
    }

    protected void showNumberList() {
        ClipboardUtils.hideKeyboard((Context) this, (View) areaCodeInput);
        loadingView.setVisibility(View.GONE);
        selectNumberView.setVisibility(View.VISIBLE);
        separatorView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        numberList.setVisibility(View.VISIBLE);
        numberList.setAdapter(numberAdapter);

    }

    /**
     * Fill the area code text box with the most common area code found
     */
    private void prefillAreaCode() {
        // Only fills an empty field, so a code the user typed is kept; initialAreaCode is set only
        // if no earlier prefill set it.
        if (TextUtils.isEmpty(areaCodeInput.getText().toString())) {
            areaCodeInput.setText(mostCommonAreaCode());
            if (TextUtils.isEmpty(initialAreaCode)) {
                initialAreaCode = areaCodeInput.getText().toString();
            }
        }
        updateClearButtonVisibility();
        // Re-attaches the watcher removed in onSuccessMessage only after the text change, so the
        // prefill itself does not trigger a search.
        areaCodeInput.addTextChangedListener(areaCodeWatcher);
    }

    /**
     * Shows or hides the button to clear the area code depending on the
     * area code text box to contain something or not.
     */
    private void updateClearButtonVisibility() {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        clearAllButton.setVisibility(areaCodeInput.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Method to pop up dialog box when there is no selection made when getting
     * a new number.
     */
    protected void showNoNumberSelectedError() {
        DialogHelper.showDialog(getSupportFragmentManager(), DialogHelper.createDialog(getString(R.string.no_phone_number_selected_error), getString(R.string.pick_your_number)), "no_phone_selected");
    }

    // ///////////// ERROR STATES ////////////////////////
    /**
     * Show message for no list numbers for given area code.
     */
    private void showNoNumbersForAreaCode() {
        // The message is built from the current text before the field is cleared, so it names the
        // code that failed.
        showEmptyMessage(getString(R.string.no_numbers_available_with_area_code, areaCodeInput.getText().toString()));
        ClipboardUtils.hideKeyboard(this, areaCodeInput);
        // Clearing the text goes through the watcher, which also resets validArea and the tint.
        areaCodeInput.setText("");
        clearAllButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Show message for invalid area code error state.
     */
    private void showInvalidAreaCode() {
        showEmptyMessage(getString(R.string.invalid_area_code, areaCodeInput.getText().toString()));
        ClipboardUtils.hideKeyboard(this, areaCodeInput);
        // The red tint stays until the next edit, when onTextChanged in the watcher clears it.
        validArea = false;
        areaCodeInput.getBackground().mutate().setColorFilter(getResources().getColor(R.color.red_lighter), PorterDuff.Mode.SRC_ATOP);

    }

    /**
     * Show message for no list numbers for given location.
     */
    private void showNoNumbersForLocation() {
        showEmptyMessage(getString(R.string.no_numbers_available_with_location));
        ClipboardUtils.hideKeyboard(this, areaCodeInput);
    }

    /**
     * Show message for no network error state.
     */
    private void showNoNetworkError() {
        showEmptyMessage(getString(R.string.error_no_network));
    }

    /**
     * Shows the number list
     */
    private void applyNumberList() {
        // Keeps the result list for mostCommonAreaCode before prefillAreaCode uses it.
        areaCodes = numberAdapter.getNumbers();
        prefillAreaCode();
        showNumberList();
    }

    /**
     * Try to populate the area code text box from the user phone number
     */
    private void prefillFromProfile() {
        String profileNumber =  TFService.getTFInstance().getProfile().getPhoneNumber();
        // With an empty result the location error is shown and the field is focused for manual
        // entry instead.
        String normalized = PhoneUtils.normalize(profileNumber);
        if (!TextUtils.isEmpty(normalized)) {
            // This setText fires the watcher attached in bindListeners, which starts the area-code
            // search when the text is valid.
            areaCodeInput.setText(normalized);
            // we register this as the initial area code
            if (TextUtils.isEmpty(initialAreaCode)) {
                initialAreaCode = normalized;
            }
        } else {
            showEmptyMessage(getString(R.string.no_numbers_available_with_location));
            areaCodeInput.requestFocus();
            ClipboardUtils.hideKeyboard(this, areaCodeInput);
        }
        
    }

    private NumberSearchRequest buildNumberRequest() {
        // Prefers the typed area code; with an empty field it falls back to the last known
        // location.
        if (!TextUtils.isEmpty(areaCodeInput.getText().toString())) {
            return new NumberSearchRequest(areaCodeInput.getText().toString(), 0);
        } else {
            return new NumberSearchRequest(LocationProvider.getLastLocation());
        }
    }

    private String getAreaCodeEventName() {
        return "User enters area code";
    }

    private String getAreaCodeInvalidLabel() {
        return "area code invalid";
    }

    protected void submitSelectedNumber() {
        // Display formatting is stripped first, then the number is reformatted for submission.
        final String selectedNumber = PhoneUtils.formatForSubmit(PhoneFormatUtils.stripFormatting((numberAdapter.getSelectedNumber())), true);
        // The registration flag goes into the request so the result can report it back to
        // openInbox.
        NumberAssignRequest request = new NumberAssignRequest(selectedNumber, getIntent().getBooleanExtra("started_from_registration", false));
        request.setForced(true);
        request.execute();
        MessageStatusTracker.getInstance().logScreen("REG9d: user chooses \"get this number\"");
        MessageStatusTracker.getInstance().logAction("Signup1: Action on Pick Number screen", "action", "Number selected", true);
    }

    protected void openInbox(Message message) {
        clearZipSelection();
        final NumberAssignResult result = (NumberAssignResult) message.obj;
        final Intent intent = new Intent(this, InboxActivity.class);
        // started_from_login comes from this screen's intent, while the registration flag comes
        // from the assign result.
        intent.putExtra("started_from_login", getIntent().getBooleanExtra("started_from_login", false));
        intent.putExtra("started_from_registration", result.isStartedFromRegistration());
        NavigationUtils.navigateTo(this, intent);
    }

    protected void onNumberPicked() {
        // Clicking the select-number view lands here and does nothing in this class; the
        // confirmation dialog is opened from the 2119 message instead.
        return;
    }
    
    private class AreaCodeWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // does nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit clears the invalid state and tint at once, before afterTextChanged
            // validates the text.
            validArea = true;
            areaCodeInput.getBackground().clearColorFilter();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit that leaves a valid area code starts a search, with showLoadingState first
            // so the list is hidden while the request is pending.
            if (LoginIdUtils.isValidAreaCode(areaCodeInput.getText().toString())) {
                showLoadingState();
                requestNumbersForLocation(null);
            }
            updateClearButtonVisibility();
        }
    }

    private String buildSuggestionMessage(List<String> areaCodes) {
        String areaCode;
        if (!TextUtils.isEmpty(areaCodeInput.getText().toString())) {
            areaCode = areaCodeInput.getText().toString();
        } else {
            // Without typed text, the message names the normalized profile number instead.
            areaCode = PhoneUtils.normalize(TFService.getTFInstance().getProfile().getPhoneNumber());
        }
        
        // Suggesting other codes also marks the current one invalid and tints the field.
        validArea = false;
        areaCodeInput.getBackground().mutate().setColorFilter(getResources().getColor(R.color.red_lighter), PorterDuff.Mode.SRC_ATOP);
        
        StringBuilder message = new StringBuilder(getString(R.string.suggest_nearby_area_codes, areaCode));
        int size;
        // Caps the list at five. Each code but the last two gets ", ", the second-to-last gets "
        // or ", and the last gets "."; three codes x, y, z give "x, y or z." and a single code
        // gives "x.".
        if (areaCodes.size() <= 5) {
            size = areaCodes.size();
        } else {
            size = 5;
        }
        message.append(" ");
        for (int i = 0 ; i < size; i++) {
            message.append(areaCodes.get(i));
            if (i == size - 2) {
                message.append(" or ");
            } else if (i == size -1 ) {
                message.append(".");
            } else {
                message.append(", ");
            }
        }
      return message.toString();
    }
    
    private void showSuggestedAreaCodes(final List<String> areaCodes) {
        showEmptyMessage(buildSuggestionMessage(areaCodes));
        linkSuggestedAreaCodes(areaCodes);
        ClipboardUtils.hideKeyboard(this, areaCodeInput);
    }

    private void linkSuggestedAreaCodes(List<String> areaCodes) {
        int upTo;
        // Uses the same cap of five as buildSuggestionMessage, so every listed code gets a link.
        if (areaCodes.size() <= 5) {
            upTo = areaCodes.size();
        } else {
            upTo = 5;
        }
        for (int i = 0 ; i < upTo; i++) {
           String current = areaCodes.get(i);
           // Reads the current text on each pass and spans the first occurrence of the code in it.
           SpannableString spannableString = SpannableString.valueOf(emptyView.getText());
           ClipboardUtils.setClickableSpan(emptyView, 
                   spannableString, 
                   spannableString.toString().indexOf(current), 
                   spannableString.toString().indexOf(current) + current.length(),
                   new SuggestionClickListener(current), 
                   false); 
        }
        // LinkMovementMethod is what lets clickable spans in a TextView receive taps.
        emptyView.setMovementMethod(LinkMovementMethod.getInstance());       
    }
    
    private class SuggestionClickListener implements View.OnClickListener {
        private String number;
        public SuggestionClickListener(String number) {
            this.number = number;
        }
        @Override
        public void onClick(View widget) {
            // Setting the text fires the watcher, which starts a search for the tapped code if it
            // is valid.
            areaCodeInput.setText(number);
            
        }
    }
}
