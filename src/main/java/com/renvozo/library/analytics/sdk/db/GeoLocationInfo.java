package com.renvozo.library.analytics.sdk.db;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The location the app last reported (its keys as given, e.g. latitude and longitude), attached
 * to each stored event as JSON.
 */
public final class GeoLocationInfo {

    private final JSONObject info = new JSONObject();

    public synchronized void update(ContentValues values) {
        if (values == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            try {
                if (entry.getValue() == null) {
                    info.remove(entry.getKey());
                } else {
                    info.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException ignored) {
            }
        }
    }

    public synchronized String toJsonString() {
        return info.length() == 0 ? null : info.toString();
    }
}
