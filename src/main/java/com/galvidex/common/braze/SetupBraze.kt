/*
 * Wires Braze up in one call. It configures the SDK from the network config, then sets the image
 * loader and notification factory. Last, it registers the HTML action listener and in-app listener
 * on the message manager. The listeners and handler are injected, so the same instances other code
 * holds are the ones Braze calls.
 */
package com.galvidex.common.braze

import android.app.Application

import com.braze.Braze
import com.galvidex.common.braze.inapp.BrazeInAppMessageListener
import com.galvidex.common.braze.inapp.html.PingerCustomBrazeHtmlInAppMessageActionListener
import com.galvidex.common.braze.purchase.PurchaseInAppMessageHandler
import com.galvidex.textfree.call.notifications.PingerNotificationFactory

import network.NetworkConfig

import javax.inject.Inject

import imageloader.PingerBrazeImageLoader

class SetupBraze @Inject constructor(
    private val application: Application,
    private val brazeInAppMessageListener: BrazeInAppMessageListener,
    private val purchaseInAppMessageHandler: PurchaseInAppMessageHandler,
    private val pingerCustomBrazeHtmlInAppMessageActionListener: PingerCustomBrazeHtmlInAppMessageActionListener,
    private val networkConfig: NetworkConfig,
    private val brazeInstanceProvider: BrazeInstanceProvider,
) {
    fun setup() {
        // Configuration runs first, before the Braze instance is fetched and changed in the next
        // steps.
        brazeInstanceProvider.createBrazeUtil()
            .configureBraze(application, networkConfig.getBrazeConfig())
        brazeInstanceProvider.getBraze(application).imageLoader = PingerBrazeImageLoader()
        // Set on the Braze class itself, not the instance, so it applies to every Braze
        // notification this process shows.
        Braze.customBrazeNotificationFactory = PingerNotificationFactory()

        with(brazeInstanceProvider.getInAppMessageManager()) {
            setCustomHtmlInAppMessageActionListener(pingerCustomBrazeHtmlInAppMessageActionListener)
            setCustomInAppMessageManagerListener(brazeInAppMessageListener)
            // The purchase handler is only wired in when setup runs, so the listener has no
            // handler before then.
            brazeInAppMessageListener.setPurchaseInAppMessageHandler(purchaseInAppMessageHandler)
        }
    }
}
