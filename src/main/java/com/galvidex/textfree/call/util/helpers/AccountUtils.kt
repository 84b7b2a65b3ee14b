package com.galvidex.textfree.call.util.helpers

import account.AccountDataSource
import com.galvidex.textfree.call.util.googleplayservices.GooglePlayServicesChecker
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The account helpers of the app.
 */
@Singleton
class AccountUtils @Inject constructor(
    private val googlePlayServicesChecker: GooglePlayServicesChecker,
    private val accountDataSource: AccountDataSource,
    private val pingerAccountProvider: PingerAccountProvider,
) {
    /** Whether the device has a Google account, which the store needs. */
    fun hasGoogleAccount(): Boolean = pingerAccountProvider.getGoogleAccounts().isNotEmpty()

    /** Whether the account is a business one, whose greetings its members share: no account of this app is. */
    fun isBusiness(): Boolean = false
}
