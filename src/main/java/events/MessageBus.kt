/*
 * Each register call wraps the callback in a new RequestListener for one message id and files it
 * under the registration. Unregister can then remove every listener that registration added,
 * across all ids, in one call.
 */
package events

import android.os.Message
import com.galvidex.common.messaging.RequestListener
import com.galvidex.common.messaging.RequestService

/**
 * The app's local messages by id, handed on the main thread: registrations over the request service's listeners.
 */
object MessageBus {

    fun interface MessageRegistration {
        fun onMessage(message: Message)
    }

    private val listeners = mutableMapOf<MessageRegistration, MutableList<RequestListener>>()

    @JvmStatic
    @Synchronized
    fun register(what: Int, registration: MessageRegistration) {
        val listener = RequestListener { _, message -> registration.onMessage(message) }
        // Registering the same object for several ids keeps every wrapper under that one key.
        listeners.getOrPut(registration) { mutableListOf() }.add(listener)
        RequestService.getInstance().addListener(what, listener)
    }

    @JvmStatic
    @Synchronized
    fun unregister(registration: MessageRegistration?) {
        // A null or unknown registration finds no entry and removes nothing.
        listeners.remove(registration)?.forEach { RequestService.getInstance().removeListener(it, true) }
    }
}
