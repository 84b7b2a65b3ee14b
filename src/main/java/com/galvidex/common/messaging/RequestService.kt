package com.galvidex.common.messaging

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.galvidex.common.net.requests.Request
import javax.inject.Inject
import javax.inject.Singleton
import com.galvidex.common.app.PingerApplication
import toothpick.Toothpick

/**
 * Hands the results of requests to the listeners registered for their id, on the main thread.
 */
@Singleton
class RequestService @Inject constructor() {

    private val handler = Handler(Looper.getMainLooper())
    private val listeners = mutableMapOf<Int, MutableList<RequestListener>>()

    @Synchronized
    fun addListener(requestId: Int, listener: RequestListener) {
        val forId = listeners.getOrPut(requestId) { mutableListOf() }
        if (listener !in forId) forId.add(listener)
    }

    /**
     * Removes the listener from every request id (all = true) or from the first id it was found
     * under.
     */
    @Synchronized
    fun removeListener(listener: RequestListener, all: Boolean) {
        for (forId in listeners.values) {
            if (forId.remove(listener) && !all) return
        }
    }

    fun removeRequestListener(listener: RequestListener, all: Boolean) = removeListener(listener, all)

    /** Delivers a request's result message (what = the request's id). */
    fun deliver(request: Request, message: Message) {
        handler.post {
            val forId = synchronized(this) { listeners[message.what]?.toList().orEmpty() }
            forId.forEach { it.onRequestCompleted(request, message) }
        }
    }

    fun registerCallback(requestId: Int, listener: RequestListener) = addListener(requestId, listener)

    fun registerCallbackWithPriority(requestId: Int, listener: RequestListener, priority: Int) = addListener(requestId, listener)

    fun addRequestListener(requestId: Int, listener: RequestListener) = addListener(requestId, listener)

    fun removeRequestListener(listener: RequestListener) = removeListener(listener, true)

    fun registerListener(requestId: Int, listener: RequestListener, priority: Int) = addListener(requestId, listener)

    fun registerListener(requestId: Int, listener: RequestListener) = addListener(requestId, listener)

    fun registerHandler(requestId: Int, listener: RequestListener, priority: Int) = addListener(requestId, listener)

    fun unregisterAll(listener: RequestListener) = removeListener(listener, true)

    fun unregisterListener(listener: RequestListener) = removeListener(listener, true)

    /** Hands a message that no request made (what = its id) to the listeners of its id. */
    fun sendMessage(message: Message) = deliver(LocalRequest(message.what), message)

    fun sendMessage(what: Int) = sendEmptyMessage(what)

    /** Hands [obj] to the listeners of [what], as the message's obj. */
    fun sendMessage(what: Int, obj: Any?) = sendMessage(Message.obtain().apply { this.what = what; this.obj = obj })

    fun sendEmptyMessage(what: Int) = sendMessage(Message.obtain().apply { this.what = what })

    fun sendLocalMessage(what: Int) = sendEmptyMessage(what)

    fun sendRequest(what: Int) = sendEmptyMessage(what)

    private class LocalRequest(id: Int) : Request(id) {
        override fun execute(): Any? = null
    }

    companion object {
        /** The app scope's request service. */
        @JvmStatic
        fun getInstance(): RequestService =
            Toothpick.openScope(PingerApplication.getInstance()).getInstance(RequestService::class.java)
    }
}
