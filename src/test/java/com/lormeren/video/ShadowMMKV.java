package com.lormeren.video;

import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host stand-in for MMKV's native key-value store, whose library exists for Android ABIs only: each
 * store id keeps its values in memory for the run. Only the members that the push SDK's
 * PushConfigStore calls are here; MMKV's initialize and getRootDir run as written.
 */
@Implements(MMKV.class)
public class ShadowMMKV {
    private static final Map<String, Map<String, Object>> STORES = new HashMap<>();
    @RealObject private MMKV store;
    private Map<String, Object> values;

    @Implementation
    protected static MMKV mmkvWithID(String mmapID) {
        MMKV store = ReflectionHelpers.callConstructor(MMKV.class, ClassParameter.from(long.class, 1L));
        synchronized (STORES) {
            ((ShadowMMKV) Shadow.extract(store)).values = STORES.computeIfAbsent(mmapID, id -> new HashMap<>());
        }
        return store;
    }

    @Implementation
    protected boolean getBoolean(String key, boolean defValue) {
        return (Boolean) get(key, defValue);
    }

    @Implementation
    protected int getInt(String key, int defValue) {
        return (Integer) get(key, defValue);
    }

    @Implementation
    protected long getLong(String key, long defValue) {
        return (Long) get(key, defValue);
    }

    @Implementation
    protected String getString(String key, String defValue) {
        return (String) get(key, defValue);
    }

    @Implementation
    protected SharedPreferences.Editor putBoolean(String key, boolean value) {
        return put(key, value);
    }

    @Implementation
    protected SharedPreferences.Editor putInt(String key, int value) {
        return put(key, value);
    }

    @Implementation
    protected SharedPreferences.Editor putLong(String key, long value) {
        return put(key, value);
    }

    @Implementation
    protected SharedPreferences.Editor putFloat(String key, float value) {
        return put(key, value);
    }

    @Implementation
    protected SharedPreferences.Editor putString(String key, String value) {
        return put(key, value);
    }

    @Implementation
    protected SharedPreferences.Editor remove(String key) {
        return put(key, null);
    }

    /** Each put is kept at once: there is nothing to write back. */
    @Implementation
    protected void apply() {
    }

    private Object get(String key, Object defValue) {
        synchronized (values) {
            Object value = values.get(key);
            return value == null ? defValue : value;
        }
    }

    private SharedPreferences.Editor put(String key, Object value) {
        synchronized (values) {
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
        }
        return store;
    }
}
