package com.galvidex.common.braze.inapp

import com.braze.models.inappmessage.IInAppMessage
import com.braze.ui.inappmessage.InAppMessageOperation
import com.braze.ui.inappmessage.listeners.DefaultInAppMessageManagerListener
import inappmessage.InAppMessageHandler
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The in-app message manager's listener: each message about to be shown is handed to the purchase
 * message handler first, then shown as Braze shows it.
 */
@Singleton
class BrazeInAppMessageListener @Inject constructor() : DefaultInAppMessageManagerListener() {

    private var purchaseInAppMessageHandler: InAppMessageHandler? = null

    fun setPurchaseInAppMessageHandler(purchaseInAppMessageHandler: InAppMessageHandler) {
        this.purchaseInAppMessageHandler = purchaseInAppMessageHandler
    }

    override fun beforeInAppMessageDisplayed(inAppMessage: IInAppMessage): InAppMessageOperation {
        purchaseInAppMessageHandler?.handleInAppMessage(inAppMessage)
        return super.beforeInAppMessageDisplayed(inAppMessage)
    }
}
