/*
 * Holds small static helpers: bulk closing that tolerates nulls, cache and pool factories with
 * fixed sizes, a Long comparator, null-safe equality, a reflection-built map from int constants to
 * their names, and a stack dump as text.
 */
package com.renvozo.library.mtmediakit.utils;

import app.analytics.Logger2;

import androidx.collection.LruCache;
import androidx.core.util.Pools;

import java.io.Closeable;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.HashMap;

public final class ObjectUtils {

    /**
     * Null entries are skipped and an IOException is logged, after which the remaining items are
     * still closed; any other exception propagates.
     */
    public static void closeAll(Closeable... closeableArray) {
        for (Closeable closeable : closeableArray) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
                Logger2.error(ObjectUtils.class.getSimpleName(), "close failure, e:" + e.toString());
            }
        }
    }

    /**
     * A raw cache with maximum size 60; with LruCache's default sizeOf of 1 per entry, that means
     * 60 entries.
     */
    public static LruCache newLruCache() {
        return new LruCache<>(60);
    }

    /**
     * A new thread-safe pool of reusable objects (tasks, callbacks), holding at most 10; acquire
     * returns null while it is empty.
     */
    public static <T> Pools.SynchronizedPool<T> b() {
        return new Pools.SynchronizedPool<>(10);
    }

    /**
     * Orders Longs ascending via Long.compare; equals is identity, and Serializable lets the
     * comparator travel with serialized sorted collections.
     */
    public static class ComparatorLong implements Comparator<Long>, Serializable {
        @Override
        public boolean equals(Object o) {
            return this == o;
        }

        @Override
        public int compare(Long aLong, Long t1) {
            return Long.compare(aLong, t1);
        }
    }

    /**
     * Two nulls count as equal, a single null as unequal; otherwise the result is
     * object1.equals(object2).
     */
    public static boolean objectsEqual(final Object object1, final Object object2) {
        if (object1 == null && object2 == null) {
            return true;
        }
        if (object1 != null && object2 != null) {
            return object1.equals(object2);
        }
        return false;
    }

    /**
     * Maps each public int field's value to its name, with inherited public fields included by
     * getFields. When two fields share a value, the one iterated later wins, and the order of
     * getFields is unspecified.
     */
    public static void loadIntConstantNames(Class<?> clazz, HashMap<Integer, String> targetMap) {
        Field[] fields = clazz.getFields();
        final HashMap<Integer, String> map = new HashMap<>(0);
        for (Field field : fields) {

            if (field.getType() == int.class) {
                try {
                    map.put(field.getInt(clazz), field.getName());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    Logger2.error("ObjectUtils", "cannot find field, " + e.toString());
                    // Returning here leaves targetMap untouched, because the map is only replaced
                    // after a full successful scan.
                    return;
                }
            }
        }
        targetMap.clear();
        targetMap.putAll(map);
    }

    /**
     * Returns one frame per line, from the current thread's stack, including this helper's own
     * frames.
     */
    public static String getStackTraceString() {
        StackTraceElement[] stackArray = Thread.currentThread().getStackTrace();
        if (stackArray == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (StackTraceElement element : stackArray) {
            builder.append(element.toString() + System.getProperty("line.separator"));
        }
        return builder.toString();
    }
}
