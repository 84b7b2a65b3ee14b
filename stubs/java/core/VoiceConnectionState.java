package core;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Stand-in for the voice engine's VoiceConnectionState (the voice/SIP engine is not in the build): the JSON
 * object it is read from and written to, kept as it is.
 */
public class VoiceConnectionState {

    private final JSONObject json;

    public VoiceConnectionState(String jsonText) {
        JSONObject parsed;
        try {
            parsed = new JSONObject(jsonText);
        } catch (JSONException e) {
            parsed = new JSONObject();
        }
        json = parsed;
    }

    public void writeTo(JSONObject target) {
        try {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                target.put(key, json.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
