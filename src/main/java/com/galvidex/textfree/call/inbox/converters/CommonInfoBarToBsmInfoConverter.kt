package com.galvidex.textfree.call.inbox.converters

import account.AccountDataSource
import com.galvidex.utilities.time.SystemTimeProvider
import infobar.InfoBarSource
import javax.inject.Inject

/** Turns the app's own info bars into the inbox's [bsm.BsmInfo]. Held by the info-bar use cases. */
class CommonInfoBarToBsmInfoConverter @Inject constructor(
    private val infoBarSource: InfoBarSource,
    private val accountDataSource: AccountDataSource,
    private val systemTimeProvider: SystemTimeProvider,
)
