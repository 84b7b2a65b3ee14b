package com.galvidex.common.braze.purchase

import com.braze.models.inappmessage.IInAppMessage
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import debuglog.DebugLog
import javax.inject.Singleton
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import messagehandling.InAppMessageHandler
import toothpick.InjectConstructor

@Singleton
@InjectConstructor
class DynamicPurchaseInAppMessageHandler(
    private val converter: DynamicPurchaseInAppConverter,
    private val inAppMessageManager: BrazeInAppMessageManager
) : InAppMessageHandler {

    private var listener: MessageListener? = null

    override fun handleInAppMessage(inAppMessage: IInAppMessage): Boolean {
        val result = converter.convert(inAppMessage)
        var handled = false
        DebugLog.log("Handling received message.")

        if (result != null) {
            DebugLog.log("Received message can be handled.")

            listener?.let { messageListener ->
                DebugLog.log("Notifying any attached listeners a new message has arrived.")
                inAppMessageManager.setBackButtonDismissesInAppMessageView(false)
                messageListener.onMessage(result)

                listener = null
            }

            handled = true
        }

        return handled
    }

    suspend fun awaitForMessage(eventTrigger: () -> Unit): DynamicPurchaseMessage = withTimeout(1000) {
        suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation {
                listener = null
            }

            val messageListener = object : MessageListener {

                override fun onMessage(message: DynamicPurchaseMessage) {
                    listener = null

                    continuation.resume(
                        value = message,
                        onCancellation = { listener = null }
                    )
                }
            }

            listener = messageListener
            eventTrigger()
        }
    }

    private interface MessageListener {
        fun onMessage(message: DynamicPurchaseMessage)
    }
}
