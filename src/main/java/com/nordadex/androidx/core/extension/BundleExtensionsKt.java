/*
 * Typed reads from a Bundle. The OrNull variants return null when the key is absent or its value
 * has another type. The Required variants reject the same cases with an IllegalStateException that
 * names the key.
 */
package com.nordadex.androidx.core.extension;

import android.os.Bundle;

public final class BundleExtensionsKt {
    public static final Boolean getBooleanOrNull(Bundle bundle, String key) {
        Object obj = bundle.get(key);
        // instanceof is false for null, so a missing key and a wrong type both end as null. A
        // stored Integer 5 read with getFloatOrNull gives null, with no numeric widening.
        if (!(obj instanceof Boolean)) {
            obj = null;
        }
        return (Boolean) obj;
    }

    public static final Float getFloatOrNull(Bundle bundle, String key) {
        Object obj = bundle.get(key);
        if (!(obj instanceof Float)) {
            obj = null;
        }
        return (Float) obj;
    }

    public static final String getStringOrNull(Bundle bundle, String key) {
        Object obj = bundle.get(key);
        if (!(obj instanceof String)) {
            obj = null;
        }
        return (String) obj;
    }

    public static final boolean getRequiredBoolean(Bundle bundle, String key) {
        Object obj = bundle.get(key);
        // Uses the same filter as getBooleanOrNull, then unboxes, so the thrown exception covers
        // both the missing-key and wrong-type cases.
        Boolean bool = (Boolean) (!(obj instanceof Boolean) ? null : obj);
        if (bool == null) {
            throw new IllegalStateException("Required boolean must not be null: key = " + key);
        }
        return bool.booleanValue();
    }

    public static final int getRequiredInt(Bundle bundle, String key) {
        Object obj = bundle.get(key);
        // Only an exact Integer passes. A Long or Short stored under the key also throws rather
        // than being converted.
        Integer num = (Integer) (!(obj instanceof Integer) ? null : obj);
        if (num == null) {
            throw new IllegalStateException("Required int must not be null: key = " + key);
        }
        return num.intValue();
    }

    public static final String getRequiredString(Bundle bundle, String key) {
        Object obj = bundle.get(key);
        String str = (String) (!(obj instanceof String) ? null : obj);
        if (str == null) {
            throw new IllegalStateException("Required string must not be null: key = " + key);
        }
        return str;
    }
}
