/*
 * Hosts the account-creation screen and hands almost all of its work to the AccountFragment
 * declared in its layout. Activity results, dialog creation, success and error messages, retries,
 * error alerts and back presses go to the fragment when it exists. Going the other way, it
 * implements AccountFragment.Listener so the fragment can reach the base activity's retry, dialog,
 * message and server-error helpers. Each forward checks accountFragment for null, because the
 * field is set only when the layout's fragment really is an AccountFragment.
 */
package com.galvidex.textfree.call.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.base.TFRegistrationActivity;

import core.AccountFragment;
import core.FacebookHelper;

/**
 * CreateAccount activity hosts the account creation screen and
 * owns AccountFragment
 */
public class CreateAccount extends TFRegistrationActivity implements AccountFragment.Listener {
    /**
     * account fragment instance, found in the layout
     */
    private AccountFragment accountFragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Must come after setContentView: the fragment lives in the layout and can only be found
        // once the layout is inflated.
        findFragment();
    }

    /**
     * A subclass that overrides this must keep a fragment with id create_account_fragment, or
     * nothing gets forwarded.
     */
    protected int getLayoutId() {
        return R.layout.create_user_name_account_activity_layout;
    }

    private void findFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.create_account_fragment);
        // If the id is missing or holds some other type, accountFragment stays null, and each
        // forward below falls back or does nothing.
        if (fragment instanceof AccountFragment) {
            accountFragment = (AccountFragment) fragment;
        }
    }


    /**
     * Empty body: this screen runs no logged-state check.
     */
    @Override
    public void checkLoggedState() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (accountFragment != null) {
            accountFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returning true consumes the search key; every other key goes to the base handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // search key is disabled
        if (keyCode == KeyEvent.KEYCODE_SEARCH)
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        // The fragment gets first chance to build a dialog for the id. A null from it, or no
        // fragment at all, falls back to the base implementation.
        Dialog dialog = null;
        if (accountFragment != null) {
            dialog = accountFragment.createDialog(id);
        }

        return dialog == null ? super.onCreateDialog(id) : dialog;
    }

    @Override
    public void doOnNetworkErrorClick(Message msg) {
        // When offline the click does nothing. When connected, only codes 1016 and 1047 are
        // retried, and both reload the fragment's view; any other code is ignored.
        if (FacebookHelper.networkState.isConnected()) {
            switch (msg.what) {
                case 1016:
                    onVerifyRetry();
                    break;
                case 1047:
                    onSecondaryRetry();
                    break;
            }
        }
    }

    @Override
    protected CharSequence getNetworkErrorButtonText() {
        // Shows the try-again label only when connected; otherwise the base text stays.
        if (FacebookHelper.networkState.isConnected()) {
            return getString(R.string.button_try_again);
        }
        return super.getNetworkErrorButtonText();
    }

    @Override
    public boolean onErrorMessage(final Message msg) {

        // The fragment's answer is returned as it is, even false. The base handler runs only when
        // there is no fragment; onErrorMessageOverride lets the fragment reach the base handler
        // itself.
        if (accountFragment != null) {
            return accountFragment.handleErrorMessage(msg);
        }
        return super.onErrorMessage(msg);
    }

    @Override
    protected void onSecondaryRetry() {
        if (accountFragment != null) {
            accountFragment.reloadView();
        }
    }

    @Override
    protected void onVerifyRetry() {
        if (accountFragment != null) {
            accountFragment.reloadView();
        }
    }

    @Override
    public boolean onSuccessMessage(final Message msg) {

        boolean wasHandled = false;
        if (accountFragment != null) {
            wasHandled = accountFragment.handleSuccessMessage(msg);
        }
        // Unlike errors, a success the fragment leaves unhandled still goes on to the base
        // handler.
        return wasHandled ? true : super.onSuccessMessage(msg);
    }

    @Override
    protected void showNetworkErrorAlert(final Message msg) {
        // With no fragment, no alert is shown at all.
        if (accountFragment != null) {
            accountFragment.showErrorAlert(msg);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so with no fragment a back press does nothing.
        if (accountFragment != null) {
            accountFragment.onBackPressed();
        }
    }

    @Override
    public void sendEmptyMessageDelayed(int what, long delay) {
        // Passes the delay on to the base two-argument sendEmptyMessage.
        super.sendEmptyMessage(what, delay);
    }

    @Override
    public void dismissNetworkErrorAlert() {
        if (adNetworkError != null)
            adNetworkError.dismiss();
    }

    @Override
    public void showDialogById(int id) {
        showDialog(id);
    }

    @Override
    public void dismissDialogById(int id) {
        dismissDialog(id);
    }

    /**
     * This and the next two methods hand the fragment the base class's retry and server-error
     * helpers under the names the Listener interface declares.
     */
    @Override
    public boolean consumeRetry(int what) {
        return super.tryRetry(what);
    }

    @Override
    public void scheduleRetry(int what) {
        super.retryLater(what);
    }

    @Override
    public void reportServerError(int errorCode) {
        super.handleServerError(errorCode);
    }

    @Override
    public boolean onErrorMessageOverride(Message msg) {
        return super.onErrorMessage(msg);
    }
}
