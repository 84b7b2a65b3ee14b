/*
 * Collects a screen name, ad metadata and waterfall position through setters, then serializes them
 * together into one JSON object for an ad report.
 */
package com.galvidex.adlib.fetcher.reporting.ad;

import org.json.JSONException;
import org.json.JSONObject;

import tracking.AdMetadata;

public class AdReportPayload {
    private String screenName;
    private AdMetadata adMetadata;

    private int waterfallPosition;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setAdMetadata(AdMetadata adMetadata) {
        this.adMetadata = adMetadata;
    }

    public void setWaterfallPosition(int waterfallPosition) {
        this.waterfallPosition = waterfallPosition;
    }

    /**
     * setAdMetadata must run first or this throws NullPointerException; waterfallPosition is
     * written only when requested and is 0 if never set.
     */
    public JSONObject toJson(boolean showWaterfallPosition) throws JSONException {
        JSONObject payload = new JSONObject();
        adMetadata.putInJSONObject(payload);
        payload.put("screenName", screenName);
        if (showWaterfallPosition){
            payload.put("waterfallPosition", waterfallPosition);
        }
        return payload;
    }
}
