package com.galvidex.textfree.call.subscriptions.domain.usecases

import com.galvidex.base.coroutines.CoroutineDispatcherProvider
import subscriptions.SubscriptionsRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Calls SubscriptionsRepo to fetch the subscriptions in a new coroutine.
 */
class FetchSubscriptions @Inject constructor(
    private val subscriptionsRepo: SubscriptionsRepo,
    private val coroutineDispatcherProvider: CoroutineDispatcherProvider
) {

    /**
     * Launches fetching the subscriptions without waiting for the result.
     */
    fun execute() {
        // Each call makes a fresh scope that isn't kept, so the job can't be cancelled here and
        // the returned ids are ignored.
        CoroutineScope(coroutineDispatcherProvider.coroutineDispatcher()).launch {
            subscriptionsRepo.fetchSubscriptions()
        }
    }
}
