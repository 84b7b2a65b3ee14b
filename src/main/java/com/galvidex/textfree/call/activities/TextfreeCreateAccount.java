/*
 * Account-creation screen on top of CreateAccount that supplies its layout and title, adds a login
 * menu action and sends back presses to the number assignment screen. Both the login action and
 * the back press clear the start-create-account preference before leaving.
 */
package com.galvidex.textfree.call.activities;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.galvidex.common.store.Preferences;
import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.base.AssignNumber;

import core.ActivityKey;
import core.FacebookHelper;
import core.MessageStatusTracker;

/**
 * Class that represents account creation screen
 */
public class TextfreeCreateAccount extends CreateAccount {

	@Override
	protected void configureActionBar() {
		super.configureActionBar();
		getSupportActionBar().ˊ(getString(R.string.create_account));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.create_user_email_account_activity_layout;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_sign_up, menu);
		// This menu is inflated before super runs, so any base items come after the sign-up menu.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.login:
			MessageStatusTracker.getInstance().logEvent("Signup3: Action on Account Creation screen", "action", "Login", true);
			FacebookHelper.NavigationUtils.openActivity(this, TextfreeLogin.class);
			Preferences.AppConfigPrefs.setStartCreateAccount(false);
			// Returning true consumes the login item; any other item goes to the superclass.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void homeButtonPressed() {
		super.homeButtonPressed();
		// The keyboard is hidden after the base home handling, using the content view to find the
		// window.
		FacebookHelper.ClipboardUtils.hideKeyboard(this, getWindow().getDecorView().findViewById(android.R.id.content));
	}

	@Override
	public void onBackPressed() {
		// Go back to the number assignment screen
		Preferences.AppConfigPrefs.setStartCreateAccount(false);
		// start assign number
		Intent intent = new Intent(TextfreeCreateAccount.this, AssignNumber.class);
		ActivityKey.ASSIGN_NUMBER.infest(intent);
		intent.putExtra("started_from_registration", true);
		startActivity(intent);
		// finish removes this screen, so going back from AssignNumber does not return here.
		finish();
	}

}
