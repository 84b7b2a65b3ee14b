package com.galvidex.common.braze.purchase

import com.braze.models.inappmessage.IInAppMessage
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import inappmessage.InAppMessageHandler
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import logging.DebugLog

/**
 * Singleton object for handling [PurchaseMessage]s.
 *
 * All valid messages of type [PurchaseMessage] will be handled and forwarded to the attached
 * listener.
 *
 * Use [awaitForMessage] to receive a [PurchaseMessage] you can further convert.
 */
@Singleton
class PurchaseInAppMessageHandler @Inject constructor(
    private val brazePurchaseInAppConverter: BrazePurchaseInAppConverter,
    private val brazeInAppMessageManager: BrazeInAppMessageManager
) : InAppMessageHandler {

    /**
     * Single slot: a second awaitForMessage call replaces the pending listener.
     */
    private var listener: MessageListener? = null

    /**
     * Listener released as soon as the first message is handled.
     */
    private fun interface MessageListener {
        fun onMessage(message: PurchaseMessage)
    }

    override fun handleInAppMessage(message: IInAppMessage): Boolean {
        val convertedMessage = brazePurchaseInAppConverter.convert(message)

        DebugLog.log("Handling received message.")
        if (convertedMessage != null) {
            DebugLog.log("Received message can be handled.")
            listener?.let { externalListener ->
                DebugLog.log("Notifying any attached listeners a new message has arrived.")
                // Back-button dismissal is turned off only when a waiting listener receives the
                // message.
                brazeInAppMessageManager.setBackButtonDismissesInAppMessageView(false)
                externalListener.onMessage(convertedMessage)
                // Cleared after the first delivery, so later messages are still handled but reach
                // no listener.
                listener = null
            }

            // Handled even if no listener is attached.
            return true
        }
        return false
    }

    suspend fun awaitForMessage(eventTrigger: () -> Unit): PurchaseMessage? {
        // Waits up to 1000 ms; returns null if no converted message arrives in time.
        val message = withTimeoutOrNull(1000) {
            // The listener is attached before eventTrigger runs, so a message the trigger produces
            // synchronously is still caught.
            suspendCancellableCoroutine { continuation ->
                continuation.invokeOnCancellation {
                    // Also runs on timeout, so a late message never reaches a dead continuation.
                    listener = null
                }

                // Attach a continuation listener to the handler, this will be called upon message
                // reception.
                listener = ContinuationListener(this@PurchaseInAppMessageHandler, continuation)

                // Trigger the event that is expected to produce a message.
                eventTrigger()
            }
        }
        return message
    }

    /**
     * Local listener used to resume the attached continuation once a message has been received.
     */
    private class ContinuationListener(
        private val handler: PurchaseInAppMessageHandler,
        private val continuation: CancellableContinuation<PurchaseMessage>
    ) : MessageListener {
        override fun onMessage(message: PurchaseMessage) {
            // Remove the listener from the handler
            handler.listener = null

            // If the continuation was already cancelled, the message is dropped.
            continuation.resume(message) {
                // Remove the listener from the handler
                handler.listener = null
            }
        }

    }

}
