/*
 * Login screen on top of Login that validates the username and password fields, sends a login
 * request and turns server replies into field errors or dialogs. A password reset with a valid
 * login ID shows a loading dialog and sends a CredentialsCheck, while empty text sends an
 * AuthAccountsRequest; replies with code 2197 or 2196 dismiss that dialog tag in onSuccessMessage
 * or onErrorMessage. Success replies open the reset-password screen, the login history or a
 * "provide a valid login" dialog whose negative button opens a help article.
 */
package com.galvidex.textfree.call.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.widget.Toast;

import com.galvidex.common.app.PingerApplication;
import com.galvidex.common.store.Preferences;
import com.galvidex.textfree.call.R;

import core.Assertions;
import core.AuthAccountsRequest;
import core.BuildConfig;
import core.ClipboardHelper;
import core.CredentialsCheck;
import core.DialogHelper;
import core.FacebookHelper;
import core.FontUtils;
import core.LoginRequest;
import core.MessageResultChecker;
import core.MessageStatusTracker;
import core.NoAccountTask;

/**
 * 
 * Class that represents login screen
 */
public class TextfreeLogin extends Login implements ClipboardHelper.ClipboardListener {

	private CredentialsCheck.LoginIdType loginIdType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Prefill the username if an account email was passed in
		final Intent intent = getIntent();

		// Runs after super.onCreate and replaces the username text only when the account_email
		// extra is present.
		if (intent != null && intent.hasExtra("account_email")) {
			usernameField.setEtContentText(intent.getStringExtra("account_email"));
		}
	}

	@Override
	protected void initViews() {
		super.initViews();

		// Uses fields set up by the base initViews, so it must stay after the super call.
		FontUtils.applyFont(this, forgotPasswordView, "fonts/Roboto-Medium.ttf");
		FontUtils.applyFont(this, usernameField.getEditText(), "fonts/Roboto-Regular.ttf");
		FontUtils.applyFont(this, passwordField.getEditText(), "fonts/Roboto-Regular.ttf");
	}

	@Override
	protected void configureActionBar() {
		super.configureActionBar();
		toolbar.setTitle(getString(R.string.login_title));
	}

	@Override
	protected void attemptLogin() {
		// With required fields missing, only one error is shown: on the password field if the
		// username passes isValidInput, otherwise on the username field. Both errors are cleared
		// first so no earlier message remains.
		if (!hasRequiredFields()) {
			usernameField.setErrorTextViewVisibility(false);
			passwordField.setErrorTextViewVisibility(false);
			if (isValidInput(usernameField.getInputText())) {
				showFieldError(passwordField, getString(R.string.fill_all_data_login));
			} else {
				showFieldError(usernameField, getString(R.string.fill_all_data_login));
			}
		} else {
			// The network check comes before per-field validation, so an offline user sees only
			// the no-network dialog, with both field errors cleared.
			if (!FacebookHelper.NetworkUtils.isNetworkAvailable()) {
				usernameField.setErrorTextViewVisibility(false);
				passwordField.setErrorTextViewVisibility(false);
				// Show dialog if there is no network connectivity
				DialogHelper.show(getSupportFragmentManager(), DialogHelper.NetworkDialogs.createNoNetworkDialog(FacebookHelper.NetworkUtils.isNetworkAvailable()), "tag_no_network_connection");
			} else {
				// Both fields are checked independently, so both errors can show at once; the
				// login starts only when neither check set error.
				boolean error = false;
				// Check if user username is not empty and make appropriate changes
				if (!isValidInput(usernameField.getInputText())) {
					showFieldError(usernameField, getString(R.string.fill_all_data_login));
					error = true;
				} else {
					usernameField.setErrorTextViewVisibility(false);
				}

				// Check if user password is not empty and make appropriate changes
				if (!isValidInput(passwordField.getInputText())) {
					showFieldError(passwordField, getString(R.string.fill_all_data_login));
					error = true;
				} else {
					passwordField.setErrorTextViewVisibility(false);
				}
				if (!error) {
					// The tracking label is "Phone Number" only when the input is recognized as a
					// phone number; email addresses are reported as "Username".
					String loginIdType = FacebookHelper.LoginIdUtils.isPhoneNumber(usernameField.getInputText()) ? "Phone Number"
							: "Username";
					MessageStatusTracker.getInstance().trackAction("User presses login", "login with number or username", loginIdType);
					showProgressAndLogin();
				}
			}

		}

	}

	@Override
	protected void configureUsernameInput() {
		super.configureUsernameInput();
		// setting custom TextWatcher which formats input phone number
		usernameField.getEditText().addTextChangedListener(new PhoneNumberFormattingTextWatcher());
	}

	@Override
	protected void requestPasswordReset(String text) {
		// Three cases: valid text sends a credentials check with a loading dialog, empty text
		// sends an account-history request with no dialog, and any other invalid text shows a
		// field error.
		if (isValidInput(text)) {
			// Save the entered login
			Preferences.App.AppStatePrefs.setLastLoginCredential(text);

			usernameField.setErrorTextViewVisibility(false);
			passwordField.setErrorTextViewVisibility(false);

			DialogHelper.show(getSupportFragmentManager(),
					DialogHelper.createLoadingDialog(TextfreeLogin.this),
					"checking_credentials_loading_dialog");
			// The phone check runs before the email check, so text matching both is classified
			// PHONE_NO; anything matching neither counts as USERNAME.
			if (FacebookHelper.LoginIdUtils.isPhoneNumber(text)) {
				loginIdType = CredentialsCheck.LoginIdType.PHONE_NO;
			} else if (FacebookHelper.LoginIdUtils.isEmail(text)) {
				loginIdType = CredentialsCheck.LoginIdType.EMAIL_ADDRESS;
			} else {
				loginIdType = CredentialsCheck.LoginIdType.USERNAME;
			}

			final CredentialsCheck forgotPassword = new CredentialsCheck(text, loginIdType);
			forgotPassword.send();

		} else if (TextUtils.isEmpty(text)) {
			final AuthAccountsRequest request = new AuthAccountsRequest();
			request.send();
		} else {
			showFieldError(usernameField, getString(R.string.fill_all_data_login));
		}
	}

	@Override
	public boolean onSuccessMessage(Message m) {
		switch (m.what) {
			// The account-history reply opens LoginHistoryActivity when at least one account is
			// returned; a null or empty list shows the "provide a valid login" dialog instead.
			case 2196:
				DialogHelper.dismiss(getSupportFragmentManager(), "checking_credentials_loading_dialog");
				final AuthAccountsRequest.AuthAccountsResponse resp = (AuthAccountsRequest.AuthAccountsResponse) m.obj;
				Assertions.check(BuildConfig.DEBUG && resp != null, "GetPastAuthAccounts Response is null");
				if (resp.getAccounts() != null && resp.getAccounts().size() > 0) {
					startActivity(new Intent(this, LoginHistoryActivity.class));
					break;
				}
				bindListeners();
				break;
			case 2197:
				DialogHelper.dismiss(getSupportFragmentManager(), "checking_credentials_loading_dialog");
				final CredentialsCheck.CredentialsResponse response = (CredentialsCheck.CredentialsResponse) m.obj;
				// Decision by account id: a nonzero id opens ResetPasswordActivity with three
				// extras. An id of 0 with no device association and no past accounts shows the
				// dialog, and an id of 0 with past accounts opens the history. An id of 0 that is
				// associated with the device but has no past accounts only dismisses the loading
				// dialog.
				if ((response.getAccountId()) != 0) {
					// Account was found so open the reset password screen
					final Intent intent = new Intent(this, ResetPasswordActivity.class);
					intent.putExtra("isAccountAssociatedToDevice", response.isAccountAssociatedToDevice());
					intent.putExtra("accountId", response.getAccountId());
					intent.putExtra("email_address", response.getEmailAddress());
					startActivity(intent);
				} else if (response.getAccountId() == 0 && !response.isAccountAssociatedToDevice() && !response.hasPastAccounts()) {
					// No account was found.
					bindListeners();
				} else if (response.getAccountId() == 0 && response.hasPastAccounts()) {
					// Show the login history.
					startActivity(new Intent(this, LoginHistoryActivity.class));
				}

				break;
		}

		// Every path, including the handled codes above, still calls super.onSuccessMessage and
		// returns its result.
		return super.onSuccessMessage(m);
	}

	/**
	 * Sends a login request unless one is already running
	 */
	@Override
	protected void sendLoginRequest() {
		String username = getNormalizedUsername();
		// A new request is built only when none exists or the previous one has finished, so
		// repeated taps during a login send nothing more.
		if (loginRequest == null || !loginRequest.isInProgress()) {
			// The username argument is the normalized value, but the "email"/"username" type is
			// decided from the raw input, so a phone number is sent with type "username".
			loginRequest = new LoginRequest(username, passwordField.getInputText(), FacebookHelper.LoginIdUtils.isEmail(
					usernameField.getInputText()) ? "email" : "username",
					Preferences.DeviceSettings.DevicePrefs.getDeviceId2(), Preferences.DeviceSettings.DevicePrefs.getClientId(),
					Preferences.DeviceSettings.DevicePrefs.getOrCreateIid(),
					String.valueOf(PingerApplication.getInstance().getVersionName()),
					Preferences.DeviceSettings.DevicePrefs.getOsVersion(),
					Preferences.DeviceSettings.DevicePrefs.getDeviceModel());
			loginRequest.send();
		}
	}

	@Override
	public boolean onErrorMessage(Message m) {
		// Only errors with arg1 -6 get special handling. For what 1019 the progress dialog is
		// dismissed and arg2 picks the message; each listed arg2 returns true without calling
		// super, while an unlisted one breaks out and reaches super.onErrorMessage.
		switch (m.arg1) {
			case -6:
				switch (m.what) {
					case 1019:
						dismissProgressDialog();
						switch (m.arg2) {
							case 145:
								usernameField.setErrorTextViewVisibility(false);
								passwordField.setErrorTextViewVisibility(false);
								showFieldError(usernameField,
										getString(R.string.error_login_no_match_found));
								MessageStatusTracker.getInstance().logEvent("Login: error message", "error message", "No match found. Try again.", true);
								return true;
							case 100:
								usernameField.setErrorTextViewVisibility(false);
								passwordField.setErrorTextViewVisibility(false);
								showFieldError(passwordField, getString(R.string.fill_password_login));
								MessageStatusTracker.getInstance().logEvent("Login: error message", "error message", "Please provide some info.", true);
								return true;
							case 119:
								usernameField.setErrorTextViewVisibility(false);
								passwordField.setErrorTextViewVisibility(false);
								showFieldError(passwordField,
										getString(R.string.error_login_wrong_password));
								MessageStatusTracker.getInstance().logEvent("Login: error message", "error message", "Password does not match.", true);
								return true;
							case 250:
								DialogHelper.show(getSupportFragmentManager(),
										DialogHelper.createMessageDialog(this, R.string.error_incorrect_username_password, -1),
										"invalid_credentials");
								return true;
							// The 605 dialog is shown under its own tag; onDialogButtonClick in
							// this class intercepts only the valid-login tag, so its buttons go to
							// the superclass.
							case 605:
								DialogHelper.show(getSupportFragmentManager(), DialogHelper.createDialog(
										getString(R.string.error_login_pinger_number),
										getString(R.string.brand_name), -1,
										getString(R.string.create_account_button_text),
										getString(R.string.button_not_now)), "account_user_not_allowed");
								return true;
						}
						break;

					case 2197:
					// With arg1 -6, credential replies dismiss the loading dialog, run
					// NoAccountTask unless MessageResultChecker reports the error as handled, and
					// return true without calling super.
					case 2196:
						DialogHelper.dismiss(getSupportFragmentManager(), "checking_credentials_loading_dialog");
						if (!MessageResultChecker.isErrorHandled(m)) {
							prefillUsername();
						}
						return true;
				}
		}
		// The same handling applies for any other arg1, but here it then falls through to
		// super.onErrorMessage.
		switch (m.what) {
			case 2196:
			case 2197:
				DialogHelper.dismiss(getSupportFragmentManager(), "checking_credentials_loading_dialog");
				if (!MessageResultChecker.isErrorHandled(m)) {
					prefillUsername();
				}
				break;
		}
		return super.onErrorMessage(m);
	}

	private void prefillUsername() {
		// Wraps NoAccountTask in runSafely; both error paths above call it.
		runSafely(new NoAccountTask(this));
	}

	@Override
	public void onCopyText(String text) {
		FacebookHelper.ClipboardUtils.copyToClipboard(this, text);
		Toast.makeText(this, getString(R.string.copied), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCopyAndContinue(String text) {
		FacebookHelper.ClipboardUtils.copyToClipboard(this, text);
		// Copies the text first, then continues navigation from this screen.
		FacebookHelper.NavigationUtils.continueNavigation(this);
	}

	@Override
	public void onDialogDismissed() {
		// Do nothing
	}

	@Override
	public void onDialogButtonClick(int buttonId, DialogFragment dialog) {
		String tag = dialog.getTag();
		if ("provide_a_valid_login_dialog".equals(tag)) {
			// Only the negative ("help") button of the valid-login dialog opens the help article
			// and returns; every other button and dialog goes to the superclass.
			if (buttonId == DialogInterface.BUTTON_NEGATIVE) {
				FacebookHelper.HelpUtils.openUrl(this, getString(R.string.zendesk_help_article));
				return;
			}
		}
		super.onDialogButtonClick(buttonId, dialog);
	}

	private void bindListeners() {
		// Shows a dialog with options to retry or get help
		DialogHelper.show(getSupportFragmentManager(), DialogHelper.createDialog(getString(R.string.provide_a_valid_login),
				null, -1, getString(R.string.enter_login), getString(R.string.help)), "provide_a_valid_login_dialog");
	}

}
