/*
 * Lists the link keywords as DeepLink constants. A keyword matches only on exact text, and every
 * keyword requires a logged-in user. Enum constants are single shared instances, so setParameters
 * stores app and referrer on the constant itself. Those values stay until the next link with the
 * same keyword overwrites them.
 */
package com.galvidex.textfree.call.util;

import shared.DeepLink;
import shared.Keep;

/**
 * The keywords of the app's links, each matched against a link's text.
 */
@Keep
public enum UrlKeywords implements DeepLink {
    TEXTFREE_PLUS_HALF_YEARLY_DIRECT("textfree_plus_half_yearly_direct"),
    TEXTFREE_PLUS_MONTHLY_V2("textfree_plus_monthly_v2"),
    TEXTFREE_PLUS_YEARLY_DIRECT("textfree_plus_yearly_direct"),
    TEXTFREE_PLUS_SETTINGS("textfree_plus_settings"),
    NO_ADS("no_ads"),
    RESERVE_NUMBER("reserve_number"),
    RESERVE_NUMBER_YEARLY("reserve_number_yearly"),
    RESERVE_NUMBER_DIRECT("reserve_number_direct"),
    OPEN_NUMBER_MANAGEMENT("open_number_management"),
    VOICEMAIL_TRANSCRIPTION("voicemail_transcription"),
    TEXTFREE_REQUEST_TOKEN("textfree_request_token");

    private final String text;

    /** The link's "app" and "referrer" parameters, set when a link with this keyword is read. */
    private String app;
    private String referrer;

    UrlKeywords(String text) {
        this.text = text;
    }

    public String getApp() {
        return app;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setParameters(String app, String referrer) {
        this.app = app;
        this.referrer = referrer;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean hasText(String text) {
        // equals is case-sensitive and returns false for null. For example, "NO_ADS" does not
        // match NO_ADS, whose text is "no_ads".
        return this.text.equals(text);
    }

    @Override
    public boolean hasToBeLoggedIn() {
        return true;
    }
}
