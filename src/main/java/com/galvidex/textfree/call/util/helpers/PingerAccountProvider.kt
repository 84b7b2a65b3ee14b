/*
 * Reads the device's accounts of Google's type through AccountManager, using the injected context.
 */
package com.galvidex.textfree.call.util.helpers

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import javax.inject.Inject

/** The device accounts AccountUtils reads. */
class PingerAccountProvider @Inject constructor(private val context: Context) {
    /**
     * The result is an empty array when the device has none.
     */
    fun getGoogleAccounts(): Array<Account> = AccountManager.get(context).getAccountsByType("com.google")
}
