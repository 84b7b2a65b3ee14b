package core

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.galvidex.billing.store.PingerStore
import com.galvidex.billing.store.QueryInventoryFailedException
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.messaging.RequestListener
import com.galvidex.common.messaging.RequestService
import com.galvidex.textfree.call.billing.product.SubscriptionProduct
import com.galvidex.textfree.call.subscriptions.domain.usecases.IsSubscriptionCanceledOrNotExisting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import params.BuyParams
import params.ProductId
import subscriptions.SubscriptionsRepo
import toothpick.Scope
import toothpick.Toothpick

/**
 * The subscriptions page of the support menu: refreshes the store's inventory of the subscriptions and the
 * account's subscriptions from the server, and starts the purchase of the subscription. Its results go to the
 * request service's listeners: 4010 subscriptions are supported, 4011 they are not (the manager was not
 * initialized, or the store does not sell the subscription), 4014 the store's inventory could not be had,
 * 2182 the account's subscriptions were checked, 2183 the server did not answer them.
 */
object SubscriptionManager {

    private val background = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private var scope: Scope? = null

    @JvmStatic
    fun getInstance() = this

    /** Takes the store, the server's subscriptions and the checks from the app's scope. */
    fun initialize() {
        scope = Toothpick.openScope(PingerApplication.getInstance())
    }

    fun refresh() {
        val scope = scope ?: return send(4011)
        background.launch {
            val store = scope.getInstance(PingerStore::class.java)
            try {
                store.refreshInventory(SubscriptionProduct.values().map { ProductId(it.sku) })
                send(4010)
            } catch (e: QueryInventoryFailedException) {
                send(4014)
            }
            fetchSubscriptions(scope)
        }
    }

    /**
     * Starts the purchase of the monthly subscription, unless the account holds it already.
     */
    fun subscribe(activity: Activity) {
        val scope = scope ?: return send(4011)
        val product = SubscriptionProduct.APP_SUBSCRIPTION_MONTHLY_V2
        if (!scope.getInstance(IsSubscriptionCanceledOrNotExisting::class.java).isCanceledOrNotExisting(product)) {
            return send(2182)
        }
        val store = scope.getInstance(PingerStore::class.java)
        if (store.inventory?.skuDetailsLookup?.get(product.sku) == null) return send(4011)
        background.launch { store.launchBillingFlow(activity, BuyParams(ProductId(product.sku)), null) }
    }

    /**
     * Asks the server for the account's subscriptions; 2182 follows the repository's answer (2181, handed on
     * the main thread before it), 2183 comes when there was none.
     */
    private suspend fun fetchSubscriptions(scope: Scope) {
        var answered = false
        val listener = RequestListener { _, _ -> answered = true }
        val requestService = RequestService.getInstance()
        requestService.addListener(2181, listener)
        scope.getInstance(SubscriptionsRepo::class.java).fetchSubscriptions()
        Handler(Looper.getMainLooper()).post {
            requestService.removeListener(listener, true)
            send(if (answered) 2182 else 2183)
        }
    }

    private fun send(what: Int) = RequestService.getInstance().sendEmptyMessage(what)
}
