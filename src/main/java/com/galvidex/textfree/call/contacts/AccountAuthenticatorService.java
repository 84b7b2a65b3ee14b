/*
 * Creates an AccountAuthenticator once in onCreate and returns its binder to every client that
 * binds to this service.
 */
package com.galvidex.textfree.call.contacts;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import o.AccountAuthenticator;

public class AccountAuthenticatorService extends Service {

    private AccountAuthenticator authenticator;

    @Override
    public void onCreate() {
        authenticator = new AccountAuthenticator(this);
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return authenticator.getIBinder();
    }
}
