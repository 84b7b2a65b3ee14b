package requests

import com.galvidex.textfree.call.beans.Tone
import com.galvidex.textfree.call.net.requests.account.AccountSettingsRequest
import org.json.JSONObject

/**
 * Tells the server the user's new ringtone or text tone (request 2173).
 */
class ToneUpdateRequest(tone: Tone) : AccountSettingsRequest(
    2173,
    JSONObject().put(if (tone.type == Tone.Type.TEXTONE) "textTone" else "ringtone", tone.value)
)
