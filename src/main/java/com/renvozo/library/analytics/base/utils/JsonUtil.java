package com.renvozo.library.analytics.base.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers that never throw: a bad input becomes an empty object, and a failed put is
 * dropped.
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    public static JsonIgnoreErrorWrapper with(JSONObject json) {
        return new JsonIgnoreErrorWrapper(json == null ? new JSONObject() : json);
    }

    public static JsonIgnoreErrorWrapper with(String json) {
        JSONObject object;
        try {
            object = json == null || json.isEmpty() ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            object = new JSONObject();
        }
        return new JsonIgnoreErrorWrapper(object);
    }

    public static final class JsonIgnoreErrorWrapper {

        private final JSONObject json;

        JsonIgnoreErrorWrapper(JSONObject json) {
            this.json = json;
        }

        public JSONObject get() {
            return json;
        }

        public JsonIgnoreErrorWrapper put(String key, Object value) {
            try {
                json.put(key, value);
            } catch (JSONException ignored) {
            }
            return this;
        }

        public JsonIgnoreErrorWrapper put(String key, boolean value) {
            return put(key, (Object) value);
        }

        public JsonIgnoreErrorWrapper put(String key, long value) {
            return put(key, (Object) value);
        }

        public JsonIgnoreErrorWrapper put(String key, int value) {
            return put(key, (Object) value);
        }

        public String getString(String key, String defaultValue) {
            return json.has(key) && !json.isNull(key) ? json.optString(key, defaultValue) : defaultValue;
        }

        public int getInt(String key, int defaultValue) {
            return json.optInt(key, defaultValue);
        }

        public long getLong(String key, long defaultValue) {
            return json.optLong(key, defaultValue);
        }

        public boolean getBoolean(String key, boolean defaultValue) {
            return json.optBoolean(key, defaultValue);
        }

        @Override
        public String toString() {
            return json.toString();
        }
    }
}
