package com.renvozo.media.statistics;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The device's hardware codec facts (the public static fields of AndroidCodecStatistics) as one
 * JSON object, keyed by field name.
 */
public final class AndroidCodecStatisticsJson {
    private AndroidCodecStatisticsJson() {
    }

    public static String getAndroidCodecStatisticsJson() throws JSONException {
        JSONObject json = new JSONObject();
        for (Field field : AndroidCodecStatistics.class.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                json.put(field.getName(), field.get(null));
            } catch (IllegalAccessException e) {
                throw new JSONException("cannot read " + field.getName());
            }
        }
        return json.toString();
    }
}
