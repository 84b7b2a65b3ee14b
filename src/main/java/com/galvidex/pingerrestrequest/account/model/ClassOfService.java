/*
 * Lists the fourteen account features, each paired with a string equal to the name in the matching
 * GetClassOfServicesResponse getter, such as wifiCalling for getWifiCalling.
 */
package com.galvidex.pingerrestrequest.account.model;

/**
 * Class of service enum
 */
public enum ClassOfService {
    WIFI_CALLING("wifiCalling"),
    PSTN_CALLING("pstnCalling"),
    FREE_CALLING("domesticFreeCalling"),
    VOICEMAIL_TRANSCRIPTION("voicemailTranscription"),
    ALLOW_PORTOUT("allowPortOut"),
    ALLOW_PORTIN("allowPortIn"),
    HIDE_ADS("hideAds"),
    PHONE_NOT_EXPIRABLE("phoneNotExpirable"),
    INTERNATIONAL_CALLING("internationalUnmeteredCalling"),
    SALESFORCE_INTEGRATION("salesForceIntegration"),
    ALLOW_PHONE_NUMBER_CHANGE("phoneNumberChange"),
    CONTACTS("contacts"),
    NUMBER_ID("numberId"),
    VERIFICATION_CODE("verificationCode");

    private String feature;

    ClassOfService(String feature){
        this.feature=feature;
    }

    /**
     * Returns the string given at declaration; for example, FREE_CALLING gives
     * domesticFreeCalling, which differs from its constant name.
     */
    public String getFeatureName() {
        return feature;

    }
}
