package bradeza;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push SDK's stored settings. The forms without a file name use the SDK's default file;
 * note the argument orders the callers use: (context, value/default, key).
 */
public final class PushPreferences {

    private static final String DEFAULT_FILE = "MTPushConfig";

    private PushPreferences() {
    }

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context, DEFAULT_FILE).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context, DEFAULT_FILE).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, int defaultValue, String key) {
        return prefs(context, DEFAULT_FILE).getInt(key, defaultValue);
    }

    public static void putInt(Context context, int value, String key) {
        prefs(context, DEFAULT_FILE).edit().putInt(key, value).apply();
    }

    /**
     * "" when nothing is stored, so callers may compare the result directly.
     */
    public static String getString(Context context, String file, String key) {
        return prefs(context, file).getString(key, "");
    }

    public static void putString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }
}
