package greetingtasks

import com.galvidex.common.app.PingerApplication
import com.galvidex.common.net.requests.Request
import com.galvidex.common.store.preferences.VoiceMailGreetingsPreferences
import com.galvidex.textfree.call.net.PingerRequestProvider
import toothpick.Toothpick

/**
 * Asks the server for the account's voicemail greetings (request 2188) and keeps them in
 * [VoiceMailGreetingsPreferences] before the listeners of 2188 hear of it.
 */
class RefreshGreetingsTask {

    fun execute() {
        object : Request(2188) {
            override fun execute(): Any {
                val scope = Toothpick.openScope(PingerApplication.getInstance())
                val greetings = scope.getInstance(PingerRequestProvider::class.java)
                    .get("/1.0/account/greetings", emptyMap()).getJSONArray("greetings")
                scope.getInstance(VoiceMailGreetingsPreferences::class.java).setGreetingsJson(greetings.toString())
                return greetings
            }
        }.send()
    }
}
