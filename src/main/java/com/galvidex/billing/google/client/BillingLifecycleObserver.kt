package com.galvidex.billing.google.client

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Connects the billing client when the observed lifecycle (the app's process) is created and ends
 * the connection when it is destroyed.
 */
class BillingLifecycleObserver @Inject constructor(
    private val connectionManager: BillingClientConnectionManager
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        owner.lifecycleScope.launch { connectionManager.connect() }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        connectionManager.endConnection()
    }
}
