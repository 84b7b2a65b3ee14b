// Stand-in: the support-chat SDK's logger (the SDK is not served); its called member writes to Android's log.
package zendesk.logger

import android.util.Log

object Logger {
    fun i(tag: String, message: String) {
        Log.i(tag, message)
    }
}
