package brazemessage

import com.braze.models.inappmessage.IInAppMessage
import com.galvidex.textfree.call.logging.BrazeWrapper
import org.json.JSONObject

/**
 * The Braze data a brand message carries (its appboy_metadata): the Braze in-app message it came as, and
 * whether its impression was logged. [toJson] gives the data to save back.
 */
class BrazeMessageData {
    private var json = JSONObject()
    private var inAppMessage: IInAppMessage? = null

    /** Reads [metadata]; malformed JSON throws a JSONException. */
    fun parse(metadata: String, brazeWrapper: BrazeWrapper) {
        json = JSONObject(metadata)
        inAppMessage = json.optJSONObject(KEY_IN_APP_MESSAGE)?.let { brazeWrapper.deserializeInAppMessage(it.toString()) }
    }

    fun inAppMessage(): IInAppMessage? = inAppMessage

    fun isImpressionLogged(): Boolean = json.optBoolean(KEY_IMPRESSION_LOGGED, false)

    fun setImpressionLogged(logged: Boolean) {
        json.put(KEY_IMPRESSION_LOGGED, logged)
    }

    fun toJson(): String = json.toString()

    companion object {
        const val KEY_IN_APP_MESSAGE = "in_app_message"
        private const val KEY_IMPRESSION_LOGGED = "impression_logged"
    }
}
