/*
 * Sets up the app's entry screen and routes a tap on sign-up or login to the next screen. onCreate
 * sets the layout from getLayoutResId and then wires the views in setupViews. Subclasses can
 * change the layout, the welcome text and, through createNextIntent, the sign-up target. Both
 * choices go through launchLoginOrSignUp, which logs analytics, starts the target with single-top
 * and clear-top flags and finishes this screen. A dialog asking the user to log in appears when
 * the opening intent carries the show_must_be_logged extra.
 */
package com.galvidex.textfree.call.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.base.TFActivity;

import shared.ActivityKey;
import shared.AnalyticsTracker;
import shared.DialogHelper;
import shared.EventBuilder;
import shared.FontUtils;
import shared.ImageHelper;
import shared.MessageStatusTracker;
import shared.Utils;
import shared.WelcomeFeatureListener;

/**
 * Welcome screen with a sign up button and a log in link.
 */
public class Welcome extends TFActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout from getLayoutResId must hold every id that setupViews looks up, or the casts
        // and calls there fail.
        setContentView(getLayoutResId());
        setupViews();
    }

    protected int getLayoutResId() {
        return R.layout.welcome;
    }

    private void setupViews() {
        // On KitKat and later the status bar becomes translucent, so the toolbar is padded down by
        // the status bar height to stay below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            setToolbarPadding(0, Utils.ScreenUtils.getStatusBarHeight((Context) this), 0, 0);
        }
        // A new WelcomeFeatureListener is registered with the feature flags on each setupViews
        // call, so each created Welcome adds its own listener.
        Utils.FeatureFlags.addListener(new WelcomeFeatureListener(this));

        View signUp = findViewById(R.id.btn_sign_up);
        TextView loginLink = (TextView) findViewById(R.id.tv_login);
        setWelcomeText((TextView) findViewById(R.id.tv_welcome_to_app_name), (TextView) findViewById(R.id.tv_welcome_subtitle));

        FontUtils.applyFont(this, loginLink, "fonts/Roboto-Bold.ttf");
        FontUtils.applyFont(this, (TextView) findViewById(R.id.returning_user), "fonts/Roboto-Regular.ttf");
        FontUtils.applyFont(this, loginLink, "fonts/Roboto-Medium.ttf");

        // signUp is cast to CardView here, so the btn_sign_up view must be a CardView on API
        // levels below 21.
        if (Build.VERSION.SDK_INT < 21) {
            //weirdness with cardview padding setting
            ((CardView)signUp).setPreventCornerOverlap(false);
        }


        // Only the presence of the extra matters; its value is not read.
        if (getIntent().hasExtra("show_must_be_logged")) {

            DialogHelper.showDialog(getSupportFragmentManager(),
                    DialogHelper.createDialog(getString(R.string.must_login_message, getString(R.string.app_name)), getString(R.string.must_login_title), false),
                    "dialog_must_be_logged");
        }

        loginLink.setOnClickListener(this);
        signUp.setOnClickListener(this);

        ImageHelper.loadImage(this, findViewById(R.id.iv_welcome));
    }

    /**
     * Subclasses can override this to change the title and subtitle; both TextViews come from
     * setupViews.
     */
    protected void setWelcomeText(TextView appName, TextView subtitle) {
        appName.setText(getString(R.string.welcome_to, getString(R.string.app_name)));
        subtitle.setText(getString(R.string.textfree_voice_talk_free_planet));
        FontUtils.applyFont(this, appName, "fonts/Roboto-Light.ttf");
        FontUtils.applyFont(this, subtitle, "fonts/Roboto-Regular.ttf");
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.getInstance().trackScreen("Welcome Screen");
    }

    @Override
    protected void configureActionBar() {
        getSupportActionBar().ˎ();
    }

    @Override
    protected void handleExpiredPhoneNumber() {

    }

    @Override
    public void onClick(View view) {
        // A click on any other id falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.tv_login:
                launchLoginOrSignUp(true);
                break;
            case R.id.btn_sign_up:
                // Only sign-up sends the Started Registration event; login is logged only inside
                // launchLoginOrSignUp.
                EventBuilder.create("Started Registration").setChannel(EventBuilder.Channel.FB).send();
                launchLoginOrSignUp(false);
                break;

        }
    }

    private void launchLoginOrSignUp(boolean login) {
        Intent intent;
        if (login) {
            AnalyticsTracker.getInstance().track("Welcome Screen", "Login", "Login", true);
            MessageStatusTracker.getInstance().logEvent("Launch: Login");
            intent = new Intent(this, Login.class);
            ActivityKey.LOGIN.infest(intent);
        } else {
            AnalyticsTracker.getInstance().track("Welcome Screen", "Sign Up!", "SignUp!", true);
            MessageStatusTracker.getInstance().logEvent("Launch: Sign up");
            // The sign-up target comes from createNextIntent, so subclasses pick the screen; in
            // this class it is CreateAccount.
            intent = createNextIntent();
        }

        // Single-top with clear-top reuses an existing instance of the target and removes the
        // activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);



        startActivity(intent);
        // finish() takes Welcome off the back stack, so Back from the next screen does not return
        // to this instance.
        finish();

    }

    protected Intent createNextIntent() {
        Intent createAccountIntent = new Intent(this, CreateAccount.class);
        ActivityKey.CREATE_ACCOUNT.infest(createAccountIntent);
        return createAccountIntent;
    }

    /**
     * Left empty, so the base logged-state check takes no action on this screen.
     */
    @Override
    public void checkLoggedState() {
        // do nothing
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // don't want the search button to do anything
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
