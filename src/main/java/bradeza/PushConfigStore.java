/*
 * Persists push settings in MMKV stores, naming every stored entry as the caller's key plus a type
 * suffix such as "@int" or "@string", so one logical key can hold a separate value per type. Every
 * accessor goes through openStore, which initializes MMKV when needed and, the first time a given
 * store ID is opened, moves that store's SharedPreferences entries into it. Most accessors use the
 * fixed store "MTPushInnerConfig"; only the string pair takes a store name. Each write calls
 * apply() on the store after changing it.
 */
package bradeza;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.Map;

public final class PushConfigStore {

    /**
     * Removes the key under all five type suffixes, so whichever type was written for it is
     * cleared without the caller knowing which.
     */
    public static void removeConfig(final Context context, final String key) {
        MMKV store = openStore(context, "MTPushInnerConfig");
        store.remove(key + "@string");
        store.remove(key + "@int");
        store.remove(key + "@float");
        store.remove(key + "@long");
        store.remove(key + "@boolean");
        store.apply();
    }

    public static boolean getBoolean2(final Context context, final String key) {
        MMKV store = openStore(context, "MTPushInnerConfig");
        return store.getBoolean(key + "@boolean", false);
    }

    public static int getInt2(final Context context, int defValue, final String key) {
        MMKV store = openStore(context, "MTPushInnerConfig");
        return store.getInt(key.concat("@int"), defValue);
    }

    public static long getLong2(final Context context, final String key) {
        MMKV store = openStore(context, "MTPushInnerConfig");
        return store.getLong(key.concat("@long"), 0);
    }

    /**
     * Unlike the other getters this reads from the named store, and returns an empty string when
     * the key is absent.
     */
    public static String getString2(final Context context, final String fileName, final String key) {
        MMKV store = openStore(context, fileName);
        return store.getString(key + "@string", "");
    }

    /**
     * An empty MMKV root directory is taken to mean MMKV has not been initialized, so
     * initialization happens lazily on first use. The "migrate@boolean" flag defaults to true, so
     * a store ID that has never been opened triggers one migration, and writing false afterwards
     * makes later opens skip it.
     */
    public static MMKV openStore(final Context context, final String fileName) {
        if (TextUtils.isEmpty(MMKV.getRootDir())) {
            MMKV.initialize(context);
        }
        MMKV store = MMKV.mmkvWithID(fileName);
        boolean needMigrate = store.getBoolean("migrate@boolean", true);
        if (needMigrate) {
            migratePreviousSp(context, fileName, store);
            store.putBoolean("migrate@boolean", false);
            store.apply();
        }

        return store;
    }

    public static void putBoolean(final Context context, final String key, boolean value) {
        MMKV store = openStore(context, "MTPushInnerConfig");
        store.putBoolean(key + "@boolean", value);
        store.apply();
    }

    public static void putInt(final Context context, int value, final String key) {
        MMKV store = openStore(context, "MTPushInnerConfig");
        store.putInt(key.concat("@int"), value);
        store.apply();
    }

    public static void putLong(final Context context, long value, final String key) {
        MMKV store = openStore(context, "MTPushInnerConfig");
        store.putLong(key.concat("@long"), value);
        store.apply();
    }

    public static void putString(final Context context, final String fileName, final String key, final String value) {
        MMKV store = openStore(context, fileName);
        store.putString(key + "@string", value);
        store.apply();
    }

    /**
     * Copies each non-null entry of the SharedPreferences file sharing the store's name into MMKV
     * under its type-suffixed key and removes it from that file; for example a String entry
     * "token" becomes "token@string". Values of any other type, such as string sets, stay in
     * SharedPreferences. Removals are applied once, after the loop.
     */
    private static void migratePreviousSp(final Context context, final String fileName, MMKV store) {
        SharedPreferences sharedPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Map<String, ?> all = sharedPref.getAll();
        if (all != null && all.size() > 0) {
            SharedPreferences.Editor editor = sharedPref.edit();
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (key == null || value == null) {
                    continue;
                }
                if (value instanceof Boolean) {
                    store.putBoolean(key + "@boolean", (Boolean) value);
                    editor.remove(key);
                } else if (value instanceof Integer) {
                    store.putInt(key + "@int", (Integer) value);
                    editor.remove(key);
                } else if (value instanceof Long) {
                    store.putLong(key + "@long", (Long) value);
                    editor.remove(key);
                } else if (value instanceof Float) {
                    store.putFloat(key + "@float", (Float) value);
                    editor.remove(key);
                } else if (value instanceof String) {
                    store.putString(key + "@string", (String) value);
                    editor.remove(key);
                }
            }
            editor.apply();
            all.size();
        }
    }

}
