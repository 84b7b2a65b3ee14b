/*
 * Runs the sign-in screen: it prefills the username, checks both fields, sends a LoginRequest and
 * reacts to the replies that arrive as messages. onCreate builds the views, prefills the fields
 * and binds listeners in that order, and registers with EventTracker for the message codes it
 * answers. A successful login goes through onSuccessMessage to onLoginSuccessNavigate and
 * openInbox, which finishes this activity. A failure goes through onErrorMessage, which picks a
 * dialog from arg1, then what, then arg2. The forgot-password link sends a ForgotPasswordRequest
 * with the same normalized username, and dialog tags route button clicks and dismissals back to
 * field resets or navigation.
 */
package com.galvidex.textfree.call.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galvidex.common.app.PingerApplication;
import com.galvidex.common.store.Preferences;
import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.base.TFActivity;
import com.galvidex.textfree.call.app.TFService;
import com.galvidex.textfree.call.ui.FormValidationEditText;

import o.AdNetworkError;
import o.DelayedLoginRedirect;
import o.DialogHelper;
import o.EventLogger;
import o.EventTracker;
import o.FacebookHelper;
import o.FontUtils;
import o.ForgotPasswordRequest;
import o.LoginRequest;
import o.LoginResponse;
import o.LoginSession;
import o.LoginTracker;
import o.MessageStatusTracker;
import o.PhoneCodes;
import o.RequestResult;
import o.Screen;
import o.ToolbarHelper;

public class Login extends TFActivity implements View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Holds a username or a phone number; getNormalizedUsername rewrites phone numbers before they
     * are sent.
     */
    protected FormValidationEditText usernameField;
    /**
     * Overridden as a no-op, so the base handling for an expired phone number does not run on this
     * screen.
     */
    @Override
    protected void handleExpiredPhoneNumber() {
        //On Login screen we don't need a special case for the phone expiration case
    }
    @Override
    public void checkLoggedState() {
        //No logged state check on the login screen
    }
    protected FormValidationEditText passwordField;
    protected TextView loginButton;
    protected TextView forgotPasswordView;
    /**
     * The last login request, kept so sendLoginRequest can skip starting another one while this
     * one is still running.
     */
    protected RequestResult loginRequest;
    /**
     * Username prefilled at creation, taken from the stored last username, the account username or
     * the account phone number.
     */
    public String savedUsername;
    private CheckBox showPasswordCheckBox;
    /**
     * Set once the success analytics and the LoginSession update have run, so a repeated success
     * message does not log them again.
     */
    private boolean loginSuccessHandled;

    /**
     * Gives other classes access to the inherited ad network error.
     */
    public static AdNetworkError getAdNetworkError(Login login) {
        return login.adNetworkError;
    }

    /**
     * Gives other classes access to the inherited ad network error.
     */
    public static AdNetworkError readAdNetworkError(Login login) {
        return login.adNetworkError;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set; it enables the title-bar spinner that onMessage hides.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);

        Intent currentIntent = getIntent();
        // A from_logout extra means the user arrived by logging out, and a session success is
        // logged; otherwise a first use logs a session failure.
        if (currentIntent.getBooleanExtra("from_logout", false)) {
            logLogoutSuccess();
        } else if (Preferences.App.AppStatePrefs.isFirstUse()) {
            MessageStatusTracker.Session.logOutcome("Failure");
        }
        // The start-login flag set here is cleared again by openInbox and onBackPressed.
        Preferences.App.AppStatePrefs.setEnterApp(false);
        Preferences.AppConfigPrefs.setStartLogin(true);
        setContentView(R.layout.login);
        ToolbarHelper.setupToolbar(this, toolbar);
        // The views must exist before prefillUsername sets text and focus, and before
        // bindListeners attaches listeners to them.
        initViews();
        prefillUsername();
        bindListeners();
        // Keeps the soft keyboard up while the screen is shown; onPause hides it again.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    protected void logLogoutSuccess() {
        MessageStatusTracker.Session.logOutcome("Success");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logs the launch event only if the service has not yet recorded one.
        if (!TFService.getTFInstance().isLaunchEventLogged()) {
            MessageStatusTracker.getInstance().logEventWithFlag("Launches App",
                "from", "launcher/recents", true);
        }
    }

    @Override
    protected void onPause() {
        // Hides the keyboard before pausing, using the password field's window token, which
        // belongs to the same window as the username field.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
        super.onPause();
    }

    protected void initViews() {
        usernameField = (FormValidationEditText) findViewById(R.id.et_username);
        usernameField.setContentFont("fonts/Roboto-Regular.ttf");
        usernameField.setErrorMessageFont("fonts/Roboto-Regular.ttf");
        configureUsernameInput();

        passwordField = (FormValidationEditText) findViewById(R.id.et_password);
        // The password always starts empty and is never prefilled.
        passwordField.setEditTextContent("");
        passwordField.setContentFont("fonts/Roboto-Regular.ttf");
        passwordField.setErrorMessageFont("fonts/Roboto-Regular.ttf");

        loginButton = (TextView) findViewById(R.id.tv_login);
        FontUtils.applyFont(this, loginButton, "fonts/Roboto-Medium.ttf");

        forgotPasswordView = (TextView) findViewById(R.id.tv_forgot_password);
        FontUtils.applyFont(this, forgotPasswordView, "fonts/Roboto-Regular.ttf");

        showPasswordCheckBox = (CheckBox) findViewById(R.id.cb_show_password);
        FontUtils.applyFont(this, showPasswordCheckBox, "fonts/Roboto-Regular.ttf");
    }

    protected void configureUsernameInput() {
        // The visible-password variation together with no-suggestions keeps keyboards from
        // offering completions, while the username stays readable.
        int flags = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS |
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        usernameField.setInputType(flags);
    }

    /**
     * Tries sources in a fixed order: the stored last username, then the current account's
     * username, then its phone number. The account sources are only tried when an account exists.
     * Focus then goes to the username field if it is still empty, and otherwise to the password
     * field so the user can type it at once.
     */
    private void prefillUsername() {
        //User's username
        savedUsername = FacebookHelper.CredentialStore.getLastUsername();
        //First try to get the username from saved preferences
        if (TextUtils.isEmpty(savedUsername) && TFService.getTFInstance().getProfile().getCurrentAccount() != null) {
            //Second, try to get the username from the Profile.
            savedUsername = TFService.getTFInstance().getProfile().getCurrentAccount().getUsername();
            if (TextUtils.isEmpty(savedUsername)) {
                //Use the phone number, if username is empty
                savedUsername = TFService.getTFInstance().getProfile().getCurrentAccount().getPhoneNumber();
            }
        }
        usernameField.setEditTextContent(savedUsername);
        if (TextUtils.isEmpty(usernameField.getText())) {
            usernameField.requestFocus();
        } else {
            passwordField.requestFocus();
        }
    }

    private void bindListeners() {
        loginButton.setOnClickListener(this);
        forgotPasswordView.setOnClickListener(this);
        showPasswordCheckBox.setOnCheckedChangeListener(this);
        usernameField.setOnEditorActionListener(this);
        usernameField.getEditText().setOnFocusChangeListener(this);
        passwordField.setOnEditorActionListener(this);
        passwordField.getEditText().setOnFocusChangeListener(this);
        // Registers for the codes handled in onSuccessMessage, onErrorMessage and
        // onRequestCompleted.
        EventTracker.getInstance().register(2096, this);
        EventTracker.getInstance().register(1019, this);
        EventTracker.getInstance().register(1053, this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        switch (id) {
            case R.id.cb_show_password:
                // Shows or hides the password text to match the checkbox.
                FacebookHelper.PasswordToggle.setPasswordVisible(passwordField.getEditText(), isChecked);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_login:
                MessageStatusTracker.getInstance().logEventWithFlag("Login: action on Account Login screen", "action", " Log in", true);
                attemptLogin();
                break;
            case R.id.tv_forgot_password:
                // The reset request uses the same normalized form as login, so a phone number gets
                // the country-code prefix.
                requestPasswordReset(getNormalizedUsername());
                break;
        }
    }

    /**
     * Checks run in order: both fields non-empty, then network, then validation of each field.
     * Only when all pass are the progress dialog and the request started. Both fields are
     * validated on every attempt so both errors can show together; because showFieldError moves
     * focus, the password field ends up focused when both fail.
     */
    protected void attemptLogin() {
        if (hasRequiredFields()) {
            if (!FacebookHelper.Connectivity.isOnline()) {
                DialogHelper.showDialog(getSupportFragmentManager(), DialogHelper.NetworkDialogs.noNetworkDialog(FacebookHelper.Connectivity.isOnline()),
                    "tag_no_network_connection");
            } else {
                boolean invalid = false;
                //Validate the username and password and show the errors
                if (!isValidInput(usernameField.getText())) {
                    showFieldError(usernameField, getString(R.string.error_login_wrong_username));
                    invalid = true;
                } else {
                    // Hides an error left over from an earlier attempt once the field passes.
                    usernameField.setErrorTextViewVisibility(false);
                }
                if (!isValidInput(passwordField.getText())) {
                    showFieldError(passwordField, getString(R.string.error_login_wrong_username));
                    invalid = true;
                } else {
                    passwordField.setErrorTextViewVisibility(false);
                }
                // Logs whether the user typed a phone number or a username before the request is
                // sent.
                if (!invalid) {
                    MessageStatusTracker.getInstance().logEvent("User presses login", "login with number or username",
                        (FacebookHelper.PhoneNumbers.isPhoneNumber(usernameField.getText())) ? "Phone Number" :
                            "Username");
                    showProgressAndLogin();
                }
            }
        } else {
            DialogHelper.showDialog(getSupportFragmentManager(), DialogHelper.createDialog(
                this, R.string.fill_all_data, -1), null);
        }
    }

    /**
     * Only rejects empty text: whitespace-only input such as three spaces passes here and is
     * rejected later by isValidInput.
     */
    protected boolean hasRequiredFields() {
        final String username = usernameField.getText();
        final String password = passwordField.getText();
        return !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password);
    }

    /**
     * Checks if an input value is valid: after trimming the whitespace it must not be
     * empty and must be at most 255 characters long.
     *
     * @param username The input value
     * @return true if valid, false otherwise
     */
    protected boolean isValidInput(final String username) {
        // trim is called directly, so the value must not be null. For example, " bob " becomes
        // "bob" and is valid, while 256 characters left after trimming are rejected.
        final String trimmedUsername = username.trim();
        return !TextUtils.isEmpty(trimmedUsername) && trimmedUsername.length() <= 255;
    }

    /**
     * Shows the message under the field, focuses the field and moves the cursor to the end of its
     * text.
     */
    protected void showFieldError(final FormValidationEditText field, final String errorMessage) {
        field.setErrorText(errorMessage);
        field.requestFocus();
        field.setSelectionEnd();
    }

    protected void showProgressAndLogin() {
        // A repeated tap finds the tagged dialog already showing and does not add a second one.
        if (getSupportFragmentManager().findFragmentByTag("login_progress_dialog") == null) {
            DialogHelper.showDialog(getSupportFragmentManager(), DialogHelper.createProgressDialog(this, R.string.msg_loging_in,
                false), "login_progress_dialog");
        }
        sendLoginRequest();
    }

    protected void sendLoginRequest() {
        String username = getNormalizedUsername();
        // A new request is created only when none exists or the previous one has finished, so taps
        // made while one is running send nothing more.
        if (loginRequest == null || !loginRequest.isRunning()) {
            loginRequest = new LoginRequest(username, passwordField.getText(),
                Preferences.App.DevicePrefs.getDeviceId2(), Preferences.App.DevicePrefs.getClientId(), Preferences.App.DevicePrefs.getOrCreateIid(),
                String.valueOf(PingerApplication.getInstance().getAppVersionCode()),
                Preferences.App.DevicePrefs.getOsVersion(), Preferences.App.DevicePrefs.getDeviceModel());
            loginRequest.execute();
        }
    }

    protected void dismissProgressDialog() {
        DialogHelper.dismissDialog(getSupportFragmentManager(), "login_progress_dialog");
    }

    /**
     * Text that isPhoneNumber accepts gets the country code PhoneCodes returns for "US" in front,
     * unless it already starts with that code, with or without a plus. The result is then passed
     * to PhoneFormatter.normalize. Any other text is returned as typed. For example, if the code
     * were 1, then 5551234567 would become 15551234567 before normalizing, and +15551234567 would
     * get no prefix.
     */
    protected String getNormalizedUsername() {
        String username = usernameField.getText();
        if (FacebookHelper.PhoneNumbers.isPhoneNumber(username)) {
            String countryCode = PhoneCodes.getInstance().getCountryCode("US");
            if (!username.startsWith("+" + countryCode)
                && !username.startsWith(countryCode)) {
                username = countryCode + username;
            }
            username = FacebookHelper.PhoneFormatter.normalize(username, true);
        }
        return username;
    }

    protected void navigateToCreateAccount() {
        Intent createAccountIntent = new Intent(this, CreateAccount.class);
        // The intent goes through Screen.CREATE_ACCOUNT.infest before launch, and finish removes
        // this screen from the back stack.
        Screen.CREATE_ACCOUNT.infest(createAccountIntent);
        startActivity(createAccountIntent);
        finish();
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean consumed = false;
        // Done acts on key down or on an IME action with no event, and taps the login button, so
        // it takes the same path as a click.
        if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN)
            && view.getImeOptions() == EditorInfo.IME_ACTION_DONE) {
            loginButton.performClick();
            consumed = true;
        } else if (EditorInfo.IME_ACTION_NEXT == view.getImeOptions()
            && (event == null || event.getAction() == KeyEvent.ACTION_UP)
            && view.getId() == passwordField.getId()) {
            // Next on the password field wraps back to the username field. Next on the username
            // field is not consumed, so the default focus move applies.
            usernameField.requestFocus();
            consumed = true;
        }
        return consumed;
    }

    @Override
    public void onDialogButtonClick(int which, DialogFragment dialog) {
        String tag = dialog.getTag();
        // A switch on a null String throws NullPointerException, so a missing tag is mapped to the
        // empty string and falls to the default branch.
        if (tag == null) {
            tag = "";
        }
        switch (tag) {
            case "dialog_ssl":
                //Present a shortcut to the date and time settings.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                }
                break;

            case "account_user_not_allowed":
                //This account is not allowed to login. Either create a new account or check the login information.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // The positive button opens account creation; the other button clears the
                    // password and focuses it for a new try.
                    navigateToCreateAccount();
                } else {
                    passwordField.setEditTextContent("");
                    passwordField.requestFocus();
                }
                break;

            case "invalid_credentials":
                //Invalid credentials, reset the password field so the password can be edit again.
                passwordField.setEditTextContent("");
                break;
            default:
                super.onDialogButtonClick(which, dialog);
                break;
        }
    }

    @Override
    public void onDismiss(DialogFragment dialogFragment) {
        String tag = dialogFragment.getTag();
        // Untagged dialogs skip both branches, including the call to super.
        if (tag != null) {
            switch (tag) {
                case "invalid_credentials":
                    passwordField.setEditTextContent("");
                    break;
                default:
                    super.onDismiss(dialogFragment);
                    break;
            }
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            // Hides the title-bar spinner requested in onCreate; the message is still passed on to
            // the base class.
            case 1017:
                setProgressBarIndeterminateVisibility(false);
                break;
        }
        return super.onMessage(msg);
    }

    /**
     * Clears both field errors first, so only the username error is visible.
     */
    protected void showWrongUsernameError() {
        usernameField.setErrorTextViewVisibility(false);
        passwordField.setErrorTextViewVisibility(false);
        showFieldError(usernameField, getString(R.string.error_login_wrong_username));
    }

    @Override
    public boolean onErrorMessage(Message msg) {
        // This switch picks a dialog only when arg1 is -6, going by what and then arg2; the second
        // switch below runs for every error whatever arg1 is.
        switch (msg.arg1) {
            case -6:
                switch (msg.what) {
                    case 1019:
                        switch (msg.arg2) {
                            case 100:
                                //Invalid username and/or password. Shows dialog asking to try again
                                MessageStatusTracker.getInstance().logEventWithFlag("Login: error message", "error message", "Please provide some info.", true);
                                DialogHelper.showDialog(getSupportFragmentManager(), DialogHelper.createDialog(
                                        this, R.string.error_incorrect_username_password, -1),
                                        "invalid_credentials");
                                break;
                            // These two codes only log an analytics event and show no dialog.
                            case 145:
                            case 250:
                                MessageStatusTracker.getInstance().logEventWithFlag("Login: error message",
                                    "error message", "No match found. Try again.", true);
                                break;
                            // The dialog's tag routes its buttons to onDialogButtonClick, where
                            // the positive button opens account creation.
                            case 605:
                                //User is blocked. Shows dialog asking to create a new account.
                                MessageStatusTracker.getInstance().logEventWithFlag("Login: error message", "error message", "User blocked", true);
                                DialogHelper.showDialog(getSupportFragmentManager(), DialogHelper.createConfirmDialog(getString(
                                        R.string.error_login_pinger_number), getString(R.string.brand_name), -1,
                                        getString(R.string.create_account_button_text), getString(R.string.button_not_now)),
                                        "account_user_not_allowed");
                                break;
                            case 115:
                            case 119:
                                //Password does not match. Shows dialog asking to try again
                                MessageStatusTracker.getInstance().logEventWithFlag("Login: error message",
                                    "error message", "Password does not match.", true);
                                // Uses the same invalid_credentials tag as code 100, so closing
                                // the dialog clears the password.
                                DialogHelper.showDialog(getSupportFragmentManager(), DialogHelper.createDialog(
                                    this, R.string.error_incorrect_username_password, -1),
                                    "invalid_credentials");
                                break;
                        }
                        break;
                    // Errors with what 1017 show dialogs tagged forgot_password, except 110, which
                    // marks the username field instead.
                    case 1017:
                        switch (msg.arg2) {
                            case 110:
                                showWrongUsernameError();
                                break;

                            case 120:
                                //verify account error message
                                DialogHelper.showDialog(getSupportFragmentManager(), DialogHelper.createDialog(this, R.string.error_forgot_password_no_email, -1), "forgot_password");
                                break;

                            default:
                                //error message
                                EventLogger.Tracker.logEvent("Forgot password", "status", "invalid phone number and/or username");
                                DialogHelper.showDialog(getSupportFragmentManager(), DialogHelper.createDialog(this, R.string.error_do_not_recognize_username, -1), "forgot_password");
                                break;
                        }
                        break;
                }
                break;
        }

        // For 1019 the progress dialog is always dismissed and a Login Failure event is logged;
        // the reason comes from getFailureReasonTwo when online and getFailureReasonOne when
        // offline.
        switch (msg.what) {
            case 1019:
                dismissProgressDialog();
                if (FacebookHelper.Connectivity.isOnline()) {
                    MessageStatusTracker.getInstance().logEventWithFlag("Login Failure", getErrorCategory(),
                        getFailureReasonTwo(), true);
                } else {
                    MessageStatusTracker.getInstance().logEventWithFlag("Login Failure", getErrorCategory(),
                        getFailureReasonOne(), true);
                }

                // The second argument is true when the typed text is not a phone number.
                LoginTracker.logLoginResult(false, !FacebookHelper.PhoneNumbers.isPhoneNumber(usernameField.getText()));
                break;
            case 2096:
                Preferences.clear();
                break;
        }

        return super.onErrorMessage(msg);
    }

    /**
     * Sends a ForgotPasswordRequest when the value passes isValidInput; otherwise it hides both
     * earlier errors and shows the wrong-username error on the username field.
     */
    protected void requestPasswordReset(String emailOrMDN) {
        if (isValidInput(emailOrMDN)) {
            usernameField.setErrorTextViewVisibility(false);
            new ForgotPasswordRequest(emailOrMDN).execute();

        } else {
            usernameField.setErrorTextViewVisibility(false);
            passwordField.setErrorTextViewVisibility(false);
            showFieldError(usernameField, getString(R.string.error_login_wrong_username));
        }
    }

    @Override
    public boolean onSuccessMessage(Message msg) {
        switch (msg.what) {
            case 2096:
                // msg.obj is cast directly, so a 2096 success must carry a LoginResponse.Result.
                final LoginResponse.Result result = (LoginResponse.Result) msg.obj;
                // When the result asks for it, the verified phone is cleared and the profile is
                // updated locally before tracking and navigation run.
                if (result.shouldClearProfile()) {
                    TFService.getTFInstance().getProfile().clearVerifiedPhone(null);
                    TFService.getTFInstance().updateProfileLocally();
                }
                trackLoginSuccess();

                if (Preferences.App.AppStatePrefs.isDisplayInviteAtFirstLogin()) {
                    Preferences.App.AppStatePrefs.setDisplayInviteAtFirstLogin(false);
                }

                // Stores the current time as the start of a login performance measurement.
                Preferences.FlurryPerfPrefs.setLoginPerfEventStartTime(System.currentTimeMillis());
                onLoginSuccessNavigate();
                break;

            case 1017:
                // A 1017 success shows the password-sent notice.
                DialogHelper.showDialog(getSupportFragmentManager(), DialogHelper.createDialog(this, R.string.notification_password_sent, -1), "forgot_password");
                break;
        }

        return super.onSuccessMessage(msg);
    }

    protected void onLoginSuccessNavigate() {
        MessageStatusTracker.getInstance().logMessage("Login: Log in successfully");

        // Calling finish inside openInbox does not stop this method, so the credential is still
        // saved and the progress dialog dismissed afterwards.
        openInbox(false);

        Preferences.App.AppStatePrefs.setLastLoginCredential(usernameField.getText());
        DialogHelper.dismissDialog(getSupportFragmentManager(), "login_progress_dialog");
    }

    @Override
    public void onRequestCompleted(RequestResult result, Message msg) {
        super.onRequestCompleted(result, msg);

        switch (msg.what) {
            case 1053:
                MessageStatusTracker.Session.logScreenShown("Login");
                // Logs the screen as shown and posts DelayedLoginRedirect to run on the activity
                // handler after 300 ms.
                handler.postDelayed(new DelayedLoginRedirect(this), 300L);
                break;
        }
    }

    private void trackLoginSuccess() {
        // The flag makes this run once per activity instance even if the success message arrives
        // twice.
        if (!loginSuccessHandled) {
            final boolean isUsername = !FacebookHelper.PhoneNumbers.isPhoneNumber(usernameField.getText());
            MessageStatusTracker.getInstance().logEvent("Login Success",
                "login with number or username",
                isUsername ? "Username" :
                    "Phone Number");
            loginSuccessHandled = true;
            LoginTracker.logLoginResult(true, isUsername);
            LoginSession.getInstance().onLoginComplete();
        }
    }

    protected void openInbox(boolean needsPhoneNumberValidation) {
        Intent intent = new Intent(this, InboxActivity.class);
        // Tells the inbox it was opened from login and whether phone verification is needed;
        // within this class it is called with false.
        intent.putExtra("started_from_login", true);
        intent.putExtra("user_needs_phone_number_verification", needsPhoneNumberValidation);
        // Clears the flag set in onCreate before leaving, and finish removes this screen from the
        // back stack.
        Preferences.AppConfigPrefs.setStartLogin(false);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyHandled;
        // The search key is consumed here and never reaches the base class.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            //The search key is consumed on this screen
            keyHandled = true;
        } else {
            keyHandled = super.onKeyDown(keyCode, event);
        }

        return keyHandled;
    }

    @Override
    public void onBackPressed() {
        //On login the back should go to WELCOME
        //so we override the behavior of base class
        Intent welcomeIntent = new Intent(this, Welcome.class);
        // super is not called, so the base back handling is skipped. With clear-top and
        // single-top, activities above an existing Welcome are closed and that instance receives
        // the intent.
        Screen.WELCOME.infest(welcomeIntent);
        //Clear the activity back stack when returning to the top level activity
        welcomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        FacebookHelper.Navigator.launch(this, welcomeIntent);
        //Assure login from welcome screen is not activated
        Preferences.AppConfigPrefs.setStartLogin(false);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        //Choose the IME action depending on how many fields are already filled.
        if (v instanceof TextView && hasFocus) {
            // Counts the filled fields, plus one if the focused field is empty; a total of 2 makes
            // Enter log in. For example, with the username filled and the password field empty and
            // gaining focus, the count is 1 plus 1, so Done applies. With both fields empty, the
            // count is 1, so Next applies.
            int notAlreadyFilled = 0;
            if (!TextUtils.isEmpty(usernameField.getText())) {
                notAlreadyFilled++;
            }
            if (!TextUtils.isEmpty(passwordField.getText())) {
                notAlreadyFilled++;
            }
            TextView textView = (TextView) v;
            if (TextUtils.isEmpty(textView.getText())) {
                notAlreadyFilled++;
            }
            if (notAlreadyFilled == 2) {
                textView.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                //Otherwise the enter key moves to the next field.
                textView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
        }
    }

    /**
     * Overridable analytics strings used by the Login Failure event in onErrorMessage.
     */
    protected String getErrorCategory() {
        return "error message";
    }

    protected String getFailureReasonOne() {
        return "Connectivity_1";
    }

    protected String getFailureReasonTwo() {
        return "Connectivity_2";
    }
}
