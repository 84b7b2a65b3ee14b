/*
 * Login screen activity that hosts a LoginWithEmailFragment and relays results to it. onCreate
 * records how a prior logout ended, clears the pending-logout flag, inflates the layout, attaches
 * the secret menu to the toolbar and puts the fragment into its container. onActivityResult hands
 * Smart Lock and credential-picker results to the top fragment when that fragment is the login
 * fragment. Back navigation returns to the welcome activity, and the contact-us dialog callbacks
 * copy the debug text.
 */
package com.galvidex.textfree.call.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.auth.api.credentials.Credential;
import com.galvidex.textfree.call.activities.base.TFActivity;
import com.galvidex.textfree.call.analytics.AnalyticsEvents;
import com.galvidex.textfree.call.dialogs.ContactUsDialogFragment;
import com.galvidex.textfree.call.util.helpers.TextConverter;
import com.galvidex.textfree.call.util.support.SecretMenuHandler;
import com.galvidex.textfree.call.welcome.view.TFWelcomeActivity;
import com.galvidex.utilities.keyboard.KeyboardUtils;
import com.galvidex.utilities.navigation.NativeEmailNavigator;

import dv.DebugLog;

import javax.inject.Inject;

import resources.LayoutIds;
import resources.SkuStringIds;
import resources.ViewIds;

public class TextfreeLogin extends TFActivity implements ContactUsDialogFragment.Listener {
	/**
	 * Request codes matched in onActivityResult: 1 for the Smart Lock save result, 0 for the
	 * credential read result.
	 */
	public static int smartLockRequestCode = 1;
	public static int credentialRequestCode = 0;

	@Inject
	SecretMenuHandler secretMenuHandler;
	@Inject
	TextConverter textConverter;
	@Inject
	NativeEmailNavigator nativeEmailNavigator;
	@Inject
	KeyboardUtils keyboardUtils;

	@Override
	protected void handleExpiredPhoneNumber() {

	}

	@Override
	public void ensureLoggedInAndNavigateIfNot() {
		// Do nothing
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The search key is consumed and ignored; every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		// Hides the soft keyboard before the activity pauses, since onCreate forces it visible.
		keyboardUtils.hideKeyboard(this);
		super.onPause();
	}

	@Override
	public void onCopyClicked(String debugInfo) {
		textConverter.copy(debugInfo);
		Toast.makeText(this, getString(SkuStringIds.copied), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onEmailClicked(String debugInfo) {
		textConverter.copy(debugInfo);
		nativeEmailNavigator.openNativeEmail(this);
	}

	@Override
	public void onDismissed() {
		//nothing to do here
	}

	@Override
	protected void configureActionBar() {
		super.configureActionBar();
		toolbar.setTitle(getString(SkuStringIds.login_title));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == (credentialRequestCode)) {
			// The last fragment in the manager's list is treated as the current one; onCreate adds
			// the login fragment, so the list is expected to be non-empty here.
			Fragment curFragment = getSupportFragmentManager().getFragments()
					.get(getSupportFragmentManager().getFragments().size() - 1);
			if (resultCode == RESULT_OK) {
				Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
				if (curFragment instanceof LoginWithEmailFragment){
					((LoginWithEmailFragment) curFragment).onCredentialRetrieved(credential);
				}
			} else {
				// When no credential was returned, the fragment is told to focus or pre-fill the
				// username field instead.
				DebugLog.error("Credential Read: NOT OK. Credential Read Failed");
				if (curFragment instanceof LoginWithEmailFragment) {
					((LoginWithEmailFragment) curFragment).setUsernameFocusOrPrePopulate();
				}
			}
		} else if (requestCode == (smartLockRequestCode)) {
			if (resultCode == RESULT_OK) {
				DebugLog.info("[SmartLock] Login: Old user Credentials saved in SmartLock");
			} else {
				DebugLog.info("[SmartLock] Login: Old user Credentials canceled to be saved in SmartLock");
			}

			// Whether or not saving succeeded, the login fragment proceeds to the inbox; the
			// result code only changes the log message.
			Fragment curFragment = getSupportFragmentManager().getFragments()
					.get(getSupportFragmentManager().getFragments().size() - 1);
			if (curFragment instanceof LoginWithEmailFragment) {
				((LoginWithEmailFragment) curFragment).continueToInboxActivity();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back opens the welcome activity and finishes this one, so the login screen is not left
		// on the back stack.
		Intent intent = new Intent(this, TFWelcomeActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Example: a launch with from_logout=true logs a Success logout; a launch without it while
		// a logout is still marked pending logs Failure; otherwise nothing is logged.
		if (intent.getBooleanExtra("from_logout", false)) {
			logLogoutEvent();
		} else if (persistentApplicationPreferences.hasPendingLogout()) {
			analytics
					.event("Logout")
					.into(AnalyticsEvents.LOGOUT)
					.param("Logout", "Failure")
					.log();
		}
		// Cleared on every launch, so a pending logout yields at most one Failure event.
		persistentApplicationPreferences.setPendingLogout(false);

		setContentView(LayoutIds.login);

		secretMenuHandler.attachSecretMenu(toolbar);

		// Defaults to true when the caller did not set the extra.
		boolean passwordManagerRequest = intent.getBooleanExtra("show_password_manager_login", true);
		LoginWithEmailFragment loginWithEmailFragment = LoginWithEmailFragment.Companion.newInstance(passwordManagerRequest);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(ViewIds.login_fragment, loginWithEmailFragment, "login_fragment");
		transaction.commit();

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	private void logLogoutEvent() {
		analytics
				.event("Logout")
				.into(AnalyticsEvents.LOGOUT)
				.param("Logout", "Success")
				.log();
	}
}
