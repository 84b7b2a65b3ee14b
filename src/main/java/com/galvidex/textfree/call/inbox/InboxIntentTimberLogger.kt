package com.galvidex.textfree.call.inbox

import com.galvidex.base.mvi.GeneralIntentTimberLogger
import com.galvidex.textfree.call.inbox.viewmodel.InboxIntent
import javax.inject.Inject

/**
 * Logs the inbox view model's intents.
 */
class InboxIntentTimberLogger @Inject constructor() : GeneralIntentTimberLogger<InboxIntent>()
