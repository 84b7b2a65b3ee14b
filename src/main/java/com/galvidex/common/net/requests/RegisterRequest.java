/*
 * Base for registration requests that carry a device description. buildRegistrationInfo merges
 * several sources into one map: JVM system properties, Build fields, account and device
 * identifiers, the Wi-Fi MAC, an attestation JSON object, an optional registered phone number, the
 * carrier name and the installer package. The constructor supplies the context and providers read
 * during that build. carrierNetworkUtils is field-injected, so it must be injected before
 * buildRegistrationInfo runs, or the carrier lookup throws NullPointerException. Subclasses supply
 * getChallenge, which the inner ChallengeToken step exposes next to its stored token.
 */
package com.galvidex.common.net.requests;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.galvidex.common.store.preferences.persistent.PersistentDevicePreferences;
import com.galvidex.textfree.call.util.helpers.AccountUtils;
import com.galvidex.utilities.network.CarrierNetworkUtils;

import attestation.AttestationResult;
import deviceinfo.DeviceInfoProvider;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RegisterRequest extends BaseRequest {
    private Context context;
    private AccountUtils accountUtils;
    private PersistentDevicePreferences devicePreferences;
    @Nonnull
    private DeviceInfoProvider deviceInfo;
    @Inject
    CarrierNetworkUtils carrierNetworkUtils;

    public RegisterRequest(int method,
                           String url,
                           Context context,
                           @Nonnull DeviceInfoProvider deviceInfo,
                           AccountUtils accountUtils,
                           PersistentDevicePreferences devicePreferences) {
        super(method, url);
        this.context = context;
        this.deviceInfo = deviceInfo;
        this.accountUtils = accountUtils;
        this.devicePreferences = devicePreferences;
    }

    /**
     * A null vendor or status throws NullPointerException. JSONObject.put with a null value
     * removes the key, so a null attestation or info is simply left out.
     */
    private JSONObject buildAttestationJson(AttestationResult attestationResult) throws JSONException {
         JSONObject json = new JSONObject();
         json.put("vendor", attestationResult.getVendor().getVendorName());
         json.put("status", attestationResult.getStatus().getValue());
         json.put("attestation", attestationResult.getAttestation());
         json.put("info", attestationResult.getInfo());

        return json;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private String getWifiMacAddress() {
        String mac = "";
        // The MAC is read only on API level O or lower. Newer releases get the empty string
        // without WifiManager being touched.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            WifiManager wifiManager = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
            // A missing WifiManager or missing connection info leaves mac as the empty string.
            WifiInfo wifiInfo = wifiManager != null ? wifiManager.getConnectionInfo() : null;
            if (wifiInfo != null) {
                mac = wifiInfo.getMacAddress();
            }
        }
        return mac;
    }

    /**
     * Later puts overwrite earlier ones, so a system property named like a Build key, such as "id"
     * or "model", is replaced by the Build value. The declared JSONException can only come from
     * buildAttestationJson.
     */
    public Map<String, Object> buildRegistrationInfo() throws JSONException {
        final Map<String, Object> registrationInfo = new HashMap<>();
        // Fill in the system properties
        Properties props = System.getProperties();
        Enumeration<?> e = props.propertyNames();
        while (e.hasMoreElements()) {
            Object key = e.nextElement();
            // props.get is used rather than getProperty, so non-String values are kept through
            // toString and null values are skipped.
            Object value = props.get(key);
            if (value != null) {
                registrationInfo.put(key.toString(), value.toString());
            }
        }
        // Fill build info
        registrationInfo.put("board", Build.BOARD);
        registrationInfo.put("radio", Build.getRadioVersion());
        registrationInfo.put("unknown", Build.UNKNOWN);
        registrationInfo.put("bootloader", Build.BOOTLOADER);
        registrationInfo.put("cpu-abi2", Build.CPU_ABI2);
        registrationInfo.put("hardware", Build.HARDWARE);
        registrationInfo.put("brand", Build.BRAND);
        registrationInfo.put("cpu-abi", Build.CPU_ABI);
        registrationInfo.put("device", Build.DEVICE);
        registrationInfo.put("display", Build.DISPLAY);
        registrationInfo.put("fingerprint", Build.FINGERPRINT);
        registrationInfo.put("host", Build.HOST);
        registrationInfo.put("id", Build.ID);
        registrationInfo.put("manufacturer", Build.MANUFACTURER);
        registrationInfo.put("model", Build.MODEL);
        registrationInfo.put("product", Build.PRODUCT);
        registrationInfo.put("tags", Build.TAGS);
        registrationInfo.put("type", Build.TYPE);
        registrationInfo.put("user", Build.USER);
        // Fill in version
        registrationInfo.put("version.codename", Build.VERSION.CODENAME);
        registrationInfo.put("version.incremental", Build.VERSION.INCREMENTAL);
        registrationInfo.put("version.release", Build.VERSION.RELEASE);
        registrationInfo.put("version.sdk", Build.VERSION.SDK);
        // Concatenating with "" stores SDK_INT as a String, for example "33", like the other
        // version entries.
        registrationInfo.put("version.sdk-int", Build.VERSION.SDK_INT + "");
        // Fill in Google account name
        registrationInfo.put("google.account", accountUtils.getGoogleAccountName());
        // Fill in device ID
        registrationInfo.put("device-id", devicePreferences.getDeviceId());
        // Fill in Mac address (for the WIFI); null when empty
        String mac = getWifiMacAddress();
        registrationInfo.put("mac", TextUtils.isEmpty(mac) ? null : mac);
        // Fill in attestation
        registrationInfo.put("attestation", buildAttestationJson(deviceInfo.getAttestationResult()));
        // Fill in phone number,if any
        if (!TextUtils.isEmpty(deviceInfo.getRegisteredPhoneNumber())) {
            registrationInfo.put("phonenumber.registered", deviceInfo.getRegisteredPhoneNumber());
        }
        // Fill in carrierName
        registrationInfo.put("carrierName", carrierNetworkUtils.getCarrierName(true));
        // Fill in installer
        registrationInfo.put("installerPackageName", deviceInfo.getInstallerPackageName());
        return registrationInfo;
    }

    public abstract String getChallenge();

    /**
     * Each token is an inner instance tied to the RegisterRequest that made it, and
     * resolveChallenge calls that request's getChallenge. The protected constructor limits
     * creation to subclasses and this package.
     */
    public class ChallengeToken extends Request.Step<RegisterRequest> {
        private String token;

        protected ChallengeToken(String token) {
            this.token = token;
        }

        public String resolveChallenge() {
            return getChallenge();
        }

        public String getToken() {
            return token;
        }
    }
}
