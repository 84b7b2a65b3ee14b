package com.galvidex.billing.google.client

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

fun BillingResult.isOk(): Boolean = responseCode == BillingClient.BillingResponseCode.OK

/**
 * Holds the app's one Google Play billing client, whose purchase updates go to the bound
 * [PurchasesUpdatedListener], and connects it on demand.
 */
@Singleton
class BillingClientConnectionManager @Inject constructor(
    context: Context,
    purchasesUpdatedListener: PurchasesUpdatedListener
) {

    val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(purchasesUpdatedListener)
        .enablePendingPurchases()
        .build()

    // The client refuses a second connection attempt while one is under way, so attempts wait in turn.
    private val connecting = Mutex()

    /**
     * Connects the client unless it is connected, and answers with the result of the connection.
     */
    suspend fun connect(): BillingResult = connecting.withLock {
        if (billingClient.isReady) {
            return@withLock BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        }
        suspendCancellableCoroutine { continuation ->
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (continuation.isActive) continuation.resume(billingResult)
                }

                override fun onBillingServiceDisconnected() {
                }
            })
        }
    }

    fun endConnection() {
        billingClient.endConnection()
    }
}
