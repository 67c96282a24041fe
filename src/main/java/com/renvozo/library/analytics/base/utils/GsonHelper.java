package com.renvozo.library.analytics.base.utils;

import com.google.gson.Gson;

/**
 * Gson in and out; a parse failure gives null.
 */
public final class GsonHelper {

    private static final Gson GSON = new Gson();

    private GsonHelper() {
    }

    public static String toString(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T toClass(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
