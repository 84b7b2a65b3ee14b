/*
 * Returns a masked copy of a JSON object for output. Scalar values under sensitive keys become
 * "***", and nested objects and arrays are copied by recursion through maskObject and maskArray.
 * The input is never modified.
 */
package com.galvidex.pingerrestrequest.util;

import android.text.TextUtils;

import logging.Logger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("HardCodedStringLiteral")
public class JSONObjectHelper {
    // Keys whose values are replaced with "***"
    private static final Set<String> sensitiveKeys = new HashSet<>();

    static {
        // Keys are matched with HashSet.contains, so case matters: "Password" is not masked.
        sensitiveKeys.add("username");
        sensitiveKeys.add("password");

        sensitiveKeys.add("pin");
        sensitiveKeys.add("token");

        sensitiveKeys.add("messageTxt");
        sensitiveKeys.add("text");
        sensitiveKeys.add("messageText");
        sensitiveKeys.add("senderName");
    }

    private Logger logger;

    @Inject
    public JSONObjectHelper(Logger logger) {
        this.logger = logger;
    }

    private Object maskValue(String key, Object value, Set<String> keys) {
        // The value is returned unchanged if the key is empty, the value is null, there is no key
        // set, or the key isn't listed. For example, ("pin", 1234) gives "***" and ("id", 1234)
        // gives 1234.
        return ((TextUtils.isEmpty(key) || value == null || keys == null || !keys.contains(key))) ? value : "***";
    }

    private JSONArray maskArray(JSONArray jsonArray) throws JSONException {
        // A null or empty array is returned as the same instance. Any other array is copied
        // element by element at the same indexes.
        if (jsonArray != null && jsonArray.length() > 0) {
            JSONArray clone = new JSONArray();
            Object jo;
            for (int i = 0; i < jsonArray.length(); i++) {
                jo = jsonArray.get(i);
                if (jo instanceof JSONArray) {
                    clone.put(i, maskArray((JSONArray) jo));
                } else if (jo instanceof JSONObject) {
                    clone.put(i, maskObject((JSONObject) jo));
                } else {
                    // Array elements have no key, so scalars inside arrays are copied without
                    // masking.
                    clone.put(i, jo);
                }
            }
            jsonArray = clone;
        }
        return jsonArray;
    }

    public JSONObject maskObject(JSONObject jsonObject) throws JSONException {
        // null is returned as null, and an empty object yields a new empty object.
        if (jsonObject != null) {
            JSONObject jo = new JSONObject();
            Iterator<String> it = jsonObject.keys();
            String key;
            Object value;
            while (it.hasNext()) {
                key = it.next();
                value = jsonObject.get(key);
                // Nested objects and arrays are recursed into whatever their key is. Only scalar
                // values are checked against sensitiveKeys.
                if (value instanceof JSONArray) {
                    jo.put(key, maskArray((JSONArray) value));
                } else if (value instanceof JSONObject) {
                    jo.put(key, maskObject((JSONObject) value));
                } else {
                    jo.put(key, maskValue(key, value, sensitiveKeys));
                }
            }
            jsonObject = jo;
        }
        return jsonObject;
    }

}
