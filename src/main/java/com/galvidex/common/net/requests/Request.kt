package com.galvidex.common.net.requests

import android.os.Message
import com.galvidex.common.app.PingerApplication
import com.galvidex.common.messaging.MessageUtils
import com.galvidex.common.messaging.RequestService
import java.io.IOException
import java.util.concurrent.Executors
import toothpick.Toothpick

/**
 * A request of the older request layer: run off the main thread by [send], its result (or error
 * code in arg1) handed as a message with what = [id] to the listeners of the [RequestService].
 */
abstract class Request(val id: Int) {

    /** Sent for a screen the user is looking at (true), not in the background. */
    open fun isForegroundRequest(): Boolean = true

    /** Does the work and returns the result object of the message. */
    @Throws(Exception::class)
    protected abstract fun execute(): Any?

    fun send() {
        val requestService = Toothpick.openScope(PingerApplication.getInstance())
            .getInstance(RequestService::class.java)
        executor.execute {
            val message = Message.obtain()
            message.what = id
            try {
                message.obj = execute()
            } catch (e: IOException) {
                message.arg1 = MessageUtils.ERROR_IO
            } catch (e: Exception) {
                message.arg1 = ERROR_GENERIC
                message.obj = e.message
            }
            requestService.deliver(this, message)
        }
    }

    private companion object {
        const val ERROR_GENERIC = -1
        val executor = Executors.newSingleThreadExecutor()
    }
}
