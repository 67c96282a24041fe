package com.renvozo.library.analytics.sdk.db;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters added to every event. The permanent set is kept across starts (by its owner); the
 * limited one holds at most maxSize keys and new keys beyond that are dropped.
 */
public final class AppGlobalParams {

    private final boolean permanent;

    private final int maxSize;

    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public AppGlobalParams() {
        this(true, Integer.MAX_VALUE);
    }

    public AppGlobalParams(boolean permanent, int maxSize) {
        this.permanent = permanent;
        this.maxSize = maxSize;
    }

    public boolean isPermanent() {
        return permanent;
    }

    /**
     * Puts the values' entries; a null value removes its key. Returns the entries changed.
     */
    public int update(ContentValues values) {
        if (values == null) {
            return 0;
        }
        int count = 0;
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (key == null) {
                continue;
            }
            if (value == null) {
                if (params.remove(key) != null) {
                    count++;
                }
            } else if (params.containsKey(key) || params.size() < maxSize) {
                params.put(key, value.toString());
                count++;
            }
        }
        return count;
    }

    public int remove(String[] keys) {
        if (keys == null) {
            return 0;
        }
        int count = 0;
        for (String key : keys) {
            if (key != null && params.remove(key) != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Replaces the entries with those of a JSON object as written by toString.
     */
    public void load(String json) {
        params.clear();
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, object.optString(key));
            }
        } catch (JSONException ignored) {
        }
    }

    public Map<String, String> toMap() {
        return new LinkedHashMap<>(params);
    }

    public String toJsonString() {
        return new JSONObject(params).toString();
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
