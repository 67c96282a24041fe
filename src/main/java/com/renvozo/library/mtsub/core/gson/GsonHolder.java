/*
 * Keeps one shared default Gson in an enum singleton and wraps it in conversions that return null,
 * an empty string or an empty container instead of throwing on bad input. When the default Gson
 * rejects a value with IllegalArgumentException, toBean and toJson retry with GsonHolderTolerant,
 * which also accepts special floating-point values.
 */
package com.renvozo.library.mtsub.core.gson;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({"EnumClassName"})
enum GsonHolder {

    INSTANCE;

    private static final String TAG = "GsonHolder";
    private final Gson mGson;

    GsonHolder() {
        mGson = new Gson();
    }

    private static GsonHolder getInstance() {
        return INSTANCE;
    }

    public static Gson get() {
        return (getInstance().mGson);
    }

    // Empty text and malformed JSON both give null; only an IllegalArgumentException is retried
    // with the tolerant Gson, and any error from that retry reaches the caller.
    public static <T> T toBean(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return get().fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return GsonHolderTolerant.get().fromJson(json, clazz);
        }
    }

    // Unlike the String overload, this one has no tolerant retry.
    public static <T> T toBean(JsonElement json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return get().fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    // A null value gives an empty string; the default Gson throws IllegalArgumentException for NaN
    // or infinite numbers, which the tolerant instance can write.
    public static String toJson(Object value) {
        if (value == null) return "";
        try {
            return get().toJson(value);
        } catch (IllegalArgumentException e) {
            return GsonHolderTolerant.toJson(value);
        }
    }

    public static JsonArray toJsonArray(String json) {
        try {
            return new JsonParser().parse(json).getAsJsonArray();
        } catch (JsonSyntaxException e) {
            return new JsonArray();
        }
    }

    public static JsonObject toJsonObject(String json) {
        try {
            return new JsonParser().parse(json).getAsJsonObject();
        } catch (JsonSyntaxException e) {
            return new JsonObject();
        }
    }

    // Reads the text as an array of objects first and then converts each one in order; if a
    // conversion fails partway, the items converted before it are returned, e.g. a failure on the
    // third of three objects gives two items.
    public static <T> List<T> toList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                Type type = new TypeToken<ArrayList<JsonObject>>() {
                }.getType();
                ArrayList<JsonObject> jsonObjects = get().fromJson(json, type);
                for (JsonObject jsonObject : jsonObjects) {
                    list.add(get().fromJson(jsonObject, clazz));
                }
            } catch (JsonSyntaxException e) {
                return list;
            }
        }
        return list;
    }
}
