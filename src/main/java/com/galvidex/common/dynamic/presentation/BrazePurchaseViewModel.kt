package com.galvidex.common.dynamic.presentation

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvidex.base.util.ConsumeScope
import com.galvidex.common.braze.purchase.PurchaseInAppMessageHandler
import com.galvidex.textfree.call.app.TFService
import com.galvidex.textfree.call.billing.PingerBillingClient
import com.galvidex.textfree.call.util.LinkMaster
import com.galvidex.textfree.call.util.deeplink.DeepLinkHandler
import com.galvidex.textfree.call.util.helpers.StringToEnumConverter
import com.galvidex.utilities.phonenumber.PhoneNumberValidator
import com.galvidex.utilities.providers.UriProvider
import com.galvidex.utilities.time.SystemTimeProvider
import entities.OrderResult
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import paywall.analytics.PaywallScreenAnalytics
import purchase.PurchaseError

/**
 * A paywall that Braze sends as an in-app purchase message: asks Braze for it (the trigger event), then has the
 * screen show it, or the app's own paywall when none comes within a second. The message's close button closes
 * the screen, its links go to [handleUrl]; the store's purchase outcomes go to [onPurchaseSubscribed] and
 * [onPurchaseFailed].
 */
abstract class BrazePurchaseViewModel(
    private val purchaseInAppMessageHandler: PurchaseInAppMessageHandler,
    uriProvider: UriProvider,
    phoneNumberValidator: PhoneNumberValidator,
    stringToEnumConverter: StringToEnumConverter,
    directDeepLinkHandler: DeepLinkHandler,
    service: TFService,
    private val paywallScreenAnalytics: PaywallScreenAnalytics,
    private val systemTimeProvider: SystemTimeProvider,
    linkMaster: LinkMaster,
    application: Application,
    pingerBillingClient: PingerBillingClient
) : ViewModel() {

    /** The screen's one-off actions; [send] never waits. */
    protected class ScreenActions {
        val channel = Channel<ConsumeScope<ScreenAction>>(Channel.UNLIMITED)

        fun send(action: ConsumeScope<ScreenAction>) {
            channel.trySend(action)
        }
    }

    protected val screenActions = ScreenActions()

    val actions: Flow<ConsumeScope<ScreenAction>> = screenActions.channel.receiveAsFlow()

    private var messageShownAt = 0L

    init {
        viewModelScope.launch {
            pingerBillingClient.purchaseResults().collect { result ->
                when (result) {
                    is OrderResult.Success -> onPurchaseSubscribed()
                    is OrderResult.Failure -> onPurchaseFailed(PurchaseError.fromResponseCode(result.responseCode))
                }
            }
        }
    }

    /**
     * Runs [trigger], the event that makes Braze send the paywall, and waits for the message.
     */
    fun loadMessage(trigger: () -> Unit) {
        viewModelScope.launch {
            if (purchaseInAppMessageHandler.awaitForMessage(trigger) != null) {
                messageShownAt = systemTimeProvider.currentTimeMillis()
                paywallScreenAnalytics.trackScreenViewed()
                screenActions.send(ConsumeScope(ScreenAction.ShowMessage))
            } else {
                screenActions.send(ConsumeScope(ScreenAction.ShowNativePaywall))
            }
        }
    }

    fun onCloseClicked() {
        paywallScreenAnalytics.trackDismissal()
        paywallScreenAnalytics.trackBrazeViewDuration(systemTimeProvider.currentTimeMillis() - messageShownAt)
        screenActions.send(ConsumeScope(ScreenAction.Close))
    }

    /** A link of the message was tapped. */
    abstract fun handleUrl(url: String)

    abstract fun onPurchaseFailed(purchaseError: PurchaseError?)

    abstract fun onPurchaseSubscribed()
}
