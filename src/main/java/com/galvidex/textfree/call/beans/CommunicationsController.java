package com.galvidex.textfree.call.beans;

/**
 * The actions an info bar's call to action can ask the app for; the text is the action named in
 * the bar's link.
 */
public enum CommunicationsController {
    SUPPORT("support"),
    COPY_ASSIGNED_NR_TO_CLIPBOARD("copy_assigned_number"),
    OPEN_SETTINGS("open_settings"),
    NATIVE_APP_SETTINGS("native_app_settings"),
    GET_MINUTES("get_minutes"),
    DEVICE_SETTINGS("device_settings"),
    OPEN_MY_ACCOUNT("open_my_account"),
    PHONE_PERMISSION_DENIED("phone_permission_denied"),
    CONTACT_PERMISSION_DENIED("contact_permission_denied"),
    MICROPHONE_PERMISSION_DENIED("microphone_permission_denied");

    private final String text;

    CommunicationsController(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
