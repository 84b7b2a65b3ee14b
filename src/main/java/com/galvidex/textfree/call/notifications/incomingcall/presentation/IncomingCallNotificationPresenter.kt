package com.galvidex.textfree.call.notifications.incomingcall.presentation

import com.galvidex.textfree.call.contacts.domain.usecase.GetOrInsertContact
import com.galvidex.textfree.call.notifications.IncomingCallNotificationViewProvider
import com.galvidex.textfree.call.spam.SpamUtils
import incomingcallpresenter.IncomingCallNotificationContract
import infobar.InfoBarSource
import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Inject

/**
 * Presents the incoming call notification.
 */
class IncomingCallNotificationPresenter @Inject constructor(
    private val incomingCallNotificationViewProvider: IncomingCallNotificationViewProvider,
    private val spamUtils: SpamUtils,
    private val infoBarSource: InfoBarSource,
    private val getOrInsertContact: GetOrInsertContact,
    private val ioDispatcher: CoroutineDispatcher,
) : IncomingCallNotificationContract
