package com.galvidex.textfree.call.inbox

import com.galvidex.base.util.ConsumeScope
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Carries the requests made to the inbox (see [InboxRequestReason]) to the inbox view model.
 */
@Singleton
class InboxRequestsListener @Inject constructor() {

    private val requests = MutableSharedFlow<ConsumeScope<InboxRequestReason>>(extraBufferCapacity = 1)

    fun observe(): Flow<ConsumeScope<InboxRequestReason>> = requests

    fun stop() {
        requests.resetReplayCache()
    }
}
