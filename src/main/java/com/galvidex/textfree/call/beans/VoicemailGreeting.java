package com.galvidex.textfree.call.beans;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A voicemail greeting as the server lists it ({"id", "name", "custom", "default", "audioUrl", "fileName"}): a built-in one or
 * one the user recorded (custom), the one in use being the default; position is its place in the list.
 */
public class VoicemailGreeting implements GreetingItem {

    private final JSONObject json;
    private final int position;

    public VoicemailGreeting(JSONObject json, int position) {
        this.json = json;
        this.position = position;
    }

    @Override
    public String getId() {
        return json.optString("id");
    }

    @Override
    public String getName() {
        return json.optString("name");
    }

    @Override
    public boolean isDefault() {
        return json.optBoolean("default");
    }

    public boolean isCustom() {
        return json.optBoolean("custom");
    }

    public int getPosition() {
        return position;
    }

    public void setDefault(boolean isDefault) {
        put("default", isDefault);
    }

    public void setAudioUrl(String audioUrl) {
        put("audioUrl", audioUrl);
    }

    public void setFileName(String fileName) {
        put("fileName", fileName);
    }

    /** The greeting as the server takes it back. */
    public JSONObject toJson() {
        return json;
    }

    private void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
