package com.galvidex.textfree.call.beans;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An auto reply: its label and message (and an attached media's id), whether it is the default reply or one the
 * user wrote, and its mode: the editing screen sets call mode from its host's isCallMode, which reflects its
 * is_text_auto_reply extra, so a reply in call mode is the reply to texts.
 */
public class CustomReply {

    private String id;
    private String label;
    private String message = "";
    private String mediaId;
    private boolean isDefault;
    private boolean isCustom;
    private boolean isCallMode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message == null ? "" : message;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public void setCustom(boolean isCustom) {
        this.isCustom = isCustom;
    }

    public boolean isCallMode() {
        return isCallMode;
    }

    public void setCallMode(boolean isCallMode) {
        this.isCallMode = isCallMode;
    }

    /** The reply as the server and the device keep it. */
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("id", id).put("label", label).put("text", message).put("mediaId", mediaId)
                .put("default", isDefault).put("custom", isCustom).put("callMode", isCallMode);
    }

    public static CustomReply fromJson(JSONObject json) {
        CustomReply reply = new CustomReply();
        reply.setId(json.isNull("id") ? null : json.optString("id"));
        reply.setLabel(json.optString("label"));
        reply.setMessage(json.optString("text"));
        reply.setMediaId(json.isNull("mediaId") ? null : json.optString("mediaId"));
        reply.setDefault(json.optBoolean("default"));
        reply.setCustom(json.optBoolean("custom"));
        reply.setCallMode(json.optBoolean("callMode"));
        return reply;
    }
}
