package greetingtasks

import com.galvidex.common.app.PingerApplication
import com.galvidex.common.net.requests.Request
import com.galvidex.textfree.call.beans.VoicemailGreeting
import com.galvidex.textfree.call.net.PingerRequestProvider
import toothpick.Toothpick

/**
 * Sends a changed voicemail greeting to the server (request 2189): one sent as the default becomes the one in use.
 */
class UpdateGreetingTask(private val greeting: VoicemailGreeting) {

    fun execute() {
        object : Request(2189) {
            override fun execute(): Any = Toothpick.openScope(PingerApplication.getInstance())
                .getInstance(PingerRequestProvider::class.java)
                .post("/1.0/account/greetings", greeting.toJson())
        }.send()
    }
}
