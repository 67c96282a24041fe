/*
 * Offers the shared Gson and a lenient parse that returns null on failure and retries a top-level
 * JSON array by wrapping it under a data key. Also supplies a Gson adapter that reads booleans
 * from integers and writes them as JSON booleans.
 */
package com.renvozo.library.mtsub.core.gson;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GsonUtils {

    public static Gson getGson() {
        return GsonHolder.get();
    }

    /**
     * E.g. the text [1,2] fails to parse as an object, becomes {"data":[1,2]} and is parsed again;
     * text that is neither an object nor an array gives null.
     */
    public static <T> T parseToBean(Class<T> clazz, String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            return GsonHolder.get().fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            // 顶层为数组时，包装到 "data" 字段后再解析
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("data", new JSONArray(json));
                return GsonHolder.get().fromJson(jsonObject.toString(), clazz);
            } catch (Exception ex) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static class BooleanSerializer implements JsonSerializer, JsonDeserializer {
        @Override
        public final Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext deserializationContext) {
            int anInt = jsonElement.getAsInt();
            return anInt == 1;
        }

        @Override
        public final JsonElement serialize(Object o, Type type, JsonSerializationContext jsonSerializationContext) {
            boolean isHotWord = Boolean.TRUE.equals((Boolean) o);
            return new JsonPrimitive(isHotWord);
        }
    }
}
