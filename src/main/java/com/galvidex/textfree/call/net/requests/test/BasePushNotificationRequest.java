/*
 * Base for push notification requests that POST a JSON description of the device and its
 * notification token. Three helpers arrive by field injection, while the version provider comes
 * through the constructor, so getJsonBody can read them only after the subclass instance has been
 * injected. PushType maps each push service to the string sent for it.
 */
package com.galvidex.textfree.call.net.requests.test;

import android.os.Build;

import com.galvidex.common.net.requests.BaseRequest;
import com.galvidex.common.store.preferences.FcmPreferences;
import com.galvidex.common.store.preferences.persistent.PersistentDevicePreferences;
import com.galvidex.textfree.call.util.helpers.RequestHelper;
import com.galvidex.textfree.call.util.helpers.VersionProvider;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePushNotificationRequest extends BaseRequest {
    @Inject
    PersistentDevicePreferences persistentDevicePreferences;
    @Inject
    FcmPreferences fcmPreferences;
    @Inject
    RequestHelper requestHelper;

    private VersionProvider versionProvider;

    /**
     * Push notification types with the string that represents each of them
     */
    public enum PushType {
        APNS("APNS"), FCM("GCM"), VOIP_APNS("VOIP APNS"), SIP("SIP"), NONE("NONE");

        public final String typeString;

        PushType(String typeString) {
            this.typeString = typeString;
        }

        public static PushType fromString(String pushType) {
            for (PushType type : PushType.values()) {
                if (type.typeString.equals(pushType)) {
                    return type;
                }
            }
            // Matching compares typeString, not the constant name, so "GCM" yields FCM, while
            // "FCM" or null falls through to NONE.
            return PushType.NONE;
        }

    }

    protected BasePushNotificationRequest(int start, String serviceName, VersionProvider versionProvider) {
        super(start, serviceName);
        this.versionProvider = versionProvider;
    }

    @Override
    protected JSONObject getJsonBody() throws JSONException {

        JSONObject json = new JSONObject();
        // Reads the injected preference and helper fields, which remain null until injection has
        // run.
        json.put("notificationToken", fcmPreferences.getNotificationToken());
        json.put("udid", persistentDevicePreferences.getUdid());
        json.put("version", versionProvider.getVersion());
        // The OS release and the device name come straight from android.os.Build rather than from
        // an injected source.
        json.put("versionOS", Build.VERSION.RELEASE);
        json.put("deviceType", requestHelper.getDeviceType());
        json.put("deviceVersion", Build.DEVICE);

        return json;
    }

    @Override
    protected String getProtocol() {
        return "http";
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

}
