/*
 * Runs the Facebook step used to verify the user's age: onCreate shows the login button, marks the
 * user as forced onto this page and logs arrival. A tap on the button starts a Facebook login
 * whose result comes back through onActivityResult to the shared FacebookLoginCallback, which
 * passes the access token to FacebookSessionManager. When a profile JSON comes in through
 * onProfileReceived, handleProfile pulls out gender and minimum age, clears the forced-page flag,
 * returns them as extras and finishes. The loginAttempted flag and a persistent preference
 * together decide the single Success or Failure event that reportVerifyTap logs.
 */
package com.galvidex.textfree.call.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.galvidex.common.store.Preferences;
import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.base.TFActivity;

import java.util.Arrays;
import java.util.logging.Level;

import util.AppLogger;
import util.LoginTokenCallback;
import util.FacebookSessionManager;
import util.AnalyticsTracker;
import util.DialogHelper;
import util.FacebookHelper;
import util.Preconditions;
import util.BuildConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An activity that offers an inline Facebook login button.
 */
public class FacebookLoginActivity extends TFActivity implements View.OnClickListener {
    private TextView supportText;
    private LoginButton loginButton;

    /**
     * Created when a login starts or, if still null, when a result arrives, so the result always
     * has a manager to go to.
     */
    private CallbackManager callbackManager;
    private FacebookCallback<LoginResult> loginCallback = new FacebookLoginCallback();

    /**
     * Set on every button tap and cleared only after a profile parses without error.
     * reportVerifyTap reads it to choose Failure or Success, and onError reads it to decide on the
     * no-network dialog.
     */
    private boolean loginAttempted;

    // Static entry points for the login callbacks
    public static void reportVerifyTap(FacebookLoginActivity activity) {
        activity.reportVerifyTap();
    }

    /**
     * handleProfile always ends by finishing this activity with RESULT_OK.
     */
    public static void onProfileReceived(FacebookLoginActivity activity, JSONObject profile) {
        activity.handleProfile(profile);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facebook_login_layout);

        initViews();
        loginButton.setReadPermissions(FacebookSessionManager.readPermissions);
        loginButton.setOnClickListener(this);
        // Stays true until handleProfile clears it after a profile is received.
        Preferences.CallPrefs.setForcedToFacebookPage(true);

        AnalyticsTracker.getInstance().trackEvent("REGFB1: Arrives on FB verify screen");
    }

    private void initViews() {
        supportText = (TextView) findViewById(R.id.support_text);
        loginButton = (LoginButton) findViewById(R.id.facebook_login_button);

        String formattedText = getString(R.string.learn_more);
        Spanned htmlString = Html.fromHtml(getString(R.string.can_t_create_new_account));
        supportText.setText(htmlString);
        // The link span runs from the first occurrence of the learn_more text to the end of the
        // support text.
        FacebookHelper.linkSpanner.addLink(supportText, supportText.getText(), supportText.getText().toString().indexOf(formattedText), supportText.length(), this, false);
    }

    @Override
    public void checkLoggedState() {
        //keep this empty
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.facebook_login_button:
                // A tap counts as an attempt even with no network, so the verify event logged just
                // below is recorded as Failure.
                loginAttempted = true;
                if (FacebookHelper.ConnectivityHelper.isNetworkAvailable()) {
                    startFacebookLogin();
                    break;
                } else {
                    reportVerifyTap();
                    showNoNetworkDialog();
                }
                break;
            case R.id.support_text:
                AnalyticsTracker.getInstance().trackEvent("No FB account email");
                FacebookHelper.urlOpener.openUrl(this, getString(R.string.learn_more_link));
                break;
        }
    }

    private void showNoNetworkDialog() {
        DialogHelper.showDialog(getSupportFragmentManager(), DialogHelper.noNetworkMessages.getMessage(FacebookHelper.ConnectivityHelper.isNetworkAvailable()), "tag_no_network_connection");
    }


    private void startFacebookLogin() {
        // A new manager is made on each tap and registered with the same loginCallback instance.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, loginCallback);
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(new String[]{"public_profile"}));
    }

    /**
     * Reports the result of the tap on the Facebook verify button. It tracks only once, if it is reported before it doesn't allow
     * to track again.
     */
    private void reportVerifyTap() {
        // The persistent preference means only the first call ever logs an event; later calls do
        // nothing, even across launches.
        if (!Preferences.AppConfigPrefs.isUserTappedOnFacebookVerify()) {
            if (loginAttempted) {
                AnalyticsTracker.getInstance().trackEvent("REGFB2:Taps on FB verify", "Result", "Failure", true);
            } else {
                AnalyticsTracker.getInstance().trackEvent("REGFB2:Taps on FB verify", "Result", "Success", true);
            }
            Preferences.AppConfigPrefs.setUserTappedOnFacebookVerify(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a result arrives while this instance has no manager yet, one is created and
        // registered first so the result still reaches loginCallback.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager, loginCallback);
        }
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleProfile(JSONObject userObject) {
        // -1 marks a value that was not received; only values above -1 are put into the result
        // Intent.
        int gender = -1;
        int age = -1;
        Intent data = new Intent();

        try {
            JSONObject ageRange = userObject.getJSONObject("age_range");
            // The age used is the lower bound of the age range.
            age = ageRange.getInt("min");
            String userGender = userObject.getString("gender");

            // Any gender other than male (1) or female (2) leaves -1, so no gender extra is sent.
            if (userGender.toLowerCase().equals("male")) {
                gender = 1;
            } else if (userGender.toLowerCase().equals("female")) {
                gender = 2;
            }

            // Clearing the flag makes reportVerifyTap log Success. If parsing throws, the flag
            // stays true and Failure is logged.
            loginAttempted = false;
        } catch (JSONException e) {
            reportVerifyTap();
            AppLogger.getLogger().log(Level.SEVERE, e.getMessage());
        }
        // After the catch block has already reported, this second call does nothing because the
        // event is logged only once.
        reportVerifyTap();

        // In non-debug builds !BuildConfig.DEBUG is true, so both conditions always hold; they
        // only matter in debug builds.
        Preconditions.checkCondition(!BuildConfig.DEBUG || gender > -1, "GENDER can not be empty from facebook");
        Preconditions.checkCondition(!BuildConfig.DEBUG || age > -1, "MIN AGE can not be empty from facebook");

        if (gender > -1) {
            data.putExtra("gender", gender);
        } else {
            AppLogger.getLogger().log(Level.SEVERE, "GENDER not received from facebook");
        }

        if (age > -1) {
            data.putExtra("age", age);
        } else {
            AppLogger.getLogger().log(Level.SEVERE, "AGE not received from facebook");
        }
        Preferences.CallPrefs.setForcedToFacebookPage(false);
        AnalyticsTracker.getInstance().trackEvent("REGFB3: Age verified via FB");
        FacebookSessionManager.getInstance().notifyAgeVerified();
        // RESULT_OK is returned even if gender or age is missing, so callers must check whether
        // the extras are present.
        setResult(RESULT_OK, data);
        finish();
    }


    public class FacebookLoginCallback implements FacebookCallback<LoginResult> {
        private FacebookLoginCallback() {
        }

        @Override
        public void onSuccess(LoginResult loginResult) {
            handleLoginResult(loginResult);
        }

        public void handleLoginResult(LoginResult loginResult) {
            // Passes the access token to the session manager, together with a LoginTokenCallback
            // that wraps this callback.
            FacebookSessionManager.getInstance().login(loginResult.getAccessToken(), new LoginTokenCallback(this));
        }

        @Override
        public void onCancel() {
            AppLogger.getLogger().log(Level.INFO, "Facebook login canceled!");
        }

        @Override
        public void onError(FacebookException exception) {
            // The dialog appears only if the user tapped login and the network is now down; the
            // verify event is reported either way.
            if (!FacebookHelper.ConnectivityHelper.isNetworkAvailable() && loginAttempted) {
                showNoNetworkDialog();
            }
            reportVerifyTap();
            AppLogger.getLogger().log(Level.SEVERE, exception.toString());
        }
    }
}
