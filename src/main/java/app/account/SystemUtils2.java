/*
 * Static helpers for the account code: reading the ab_codes list from JSON, converting a raw value
 * to a requested type, reading the app version and locale tag, formatting numbers by the app
 * language, flattening a window config into a map by reflection, sizing the screen and checking
 * the manufacturer. The methods do not call each other, except that toConfigMap uses
 * rethrowUnchecked; only isSpecialManufacturer keeps state, in initialized and
 * specialManufacturer.
 */
package app.account;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.compose.material3.Z_2;

import com.google.gson.Gson;
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.Logger2;
import appcontext.AppContextHolder;
import util.StringUtils;

public final class SystemUtils2 {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static boolean specialManufacturer;
    public static volatile boolean enabled = true;
    public static String lastValue = "";

    /**
     * Returns each ab_codes entry's code in order, so {"ab_codes":[{"code":5},{}]} gives [5, 0].
     * Entries that are not objects or have no code become 0. Empty input, unparsable JSON (which
     * is logged), or a missing, null or non-array ab_codes gives an empty array.
     */
    public static int[] parseAbCodes(String codes) {
        JSONObject data = null;
        if (TextUtils.isEmpty(codes)) {
            return new int[0];
        }
        if (Logger2.level == Log.DEBUG) {
            Logger2.debug("SystemUtils", StringUtils.concat("codes=", codes));
        }
        try {
            data = new JSONObject(codes);
            Logger2.debug("SystemUtils", "data=" + data);
        } catch (JSONException e) {
            Logger2.error("SystemUtils", e, "");
        }
        if (data == null || data.isNull("ab_codes")) {
            return new int[0];
        }

        final int[] ret;
        JSONArray arrays = data.optJSONArray("ab_codes");
        if (arrays == null) {
            return new int[0];
        } else {
            ret = new int[arrays.length()];
            for (int i = 0; i < arrays.length(); i++) {
                JSONObject item = arrays.optJSONObject(i);
                if (item == null || item.isNull("code")) {
                    ret[i] = 0;
                    continue;
                }
                ret[i] = item.optInt("code", 0);
            }
        }
        return ret;
    }

    /**
     * For int, long, boolean, double, float and their wrappers, val's string form is parsed, so a
     * bad number throws NumberFormatException, a null val throws NullPointerException, and any
     * text but "true" (ignoring case) gives false. For other types, Gson reads a String val as
     * JSON into classType and returns the string unchanged if that throws; any other val is
     * returned as is.
     */
    public static Object convertValue(Class<?> classType, Object val) {
        if (classType.equals(int.class) || classType.equals(Integer.class)) {
            return Integer.parseInt(val.toString());
        } else if (classType.equals(long.class) || classType.equals(Long.class)) {
            return Long.parseLong(val.toString());
        } else if (classType.equals(boolean.class) || classType.equals(Boolean.class)) {
            return Boolean.parseBoolean(val.toString());
        } else if (classType.equals(double.class) || classType.equals(Double.class)) {
            return Double.parseDouble(val.toString());
        } else if (classType.equals(float.class) || classType.equals(Float.class)) {
            return Float.parseFloat(val.toString());
        }
        if (val instanceof String && !classType.equals(String.class)) {
            Gson gson = new Gson();
            try {
                return gson.fromJson((String) val, classType);
            } catch (Exception e) {
                return val;
            }
        }
        return val;
    }

    /**
     * Reads this package's own PackageInfo; if the lookup throws, the error is logged and an empty
     * string is returned.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            Logger2.error("SystemUtils", e, "");
        }
        return versionName;
    }

    /**
     * Returns null when the default locale has no language and passes UNKNOWN as the region when
     * it has no country, so English with no country gives en, -, UNKNOWN.
     */
    public static String getLocaleTag() {
        String lang = Locale.getDefault().getLanguage();
        String region = Locale.getDefault().getCountry();
        if (TextUtils.isEmpty(lang)) {
            return null;
        }
        if (TextUtils.isEmpty(region)) {
            region = "UNKNOWN";
        }
        return Z_2.a(lang, "-", region);
    }

    /**
     * The locale comes from AppContextHolder.language, not the device. de, id, it and tr share
     * German separators, so 1234.5 becomes 1.234,5, while th, es and en give 1,234.5. Unlisted
     * codes use the device default, and a null language throws in the string switch.
     */
    public static String formatNumber(BigDecimal bigDecimal) {
        Locale locale;
        switch (AppContextHolder.language) {
            case "de":
            case "id":
            case "it":
            case "tr":
                locale = Locale.GERMANY;
                break;
            case "tw":
                locale = Locale.TAIWAN;
                break;
            case "cn":
                locale = Locale.CHINA;
                break;
            case "ko":
                locale = Locale.KOREA;
                break;
            case "ja":
                locale = Locale.JAPAN;
                break;
            case "th":
            case "es":
            case "en":
                locale = Locale.ENGLISH;
                break;
            default:
                locale = Locale.getDefault();
                break;
        }
        return NumberFormat.getInstance(locale).format(bigDecimal);
    }

    /**
     * Copies each field declared on MTSubWindowConfigForServe into a map keyed by field name,
     * nulls included. String, Boolean and Integer values stay objects; any other value, such as a
     * Long or a nested object, is stored as its toString() text.
     */
    public static HashMap toConfigMap(MTSubWindowConfigForServe params) {
        HashMap map = new HashMap();
        Class<?> clz = MTSubWindowConfigForServe.class;
        Field[] fields = clz.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            String key = field.getName();
            try {
                Object value = field.get(params);
                if (value != null) {
                    Class<?> classType = value.getClass();
                    if (!classType.isPrimitive() && !classType.equals(String.class) && !classType.equals(Boolean.class) && !classType.equals(Integer.class)) {
                        value = value.toString();
                    }
                }
                map.put(key, value);
            } catch (IllegalAccessException e) {
                // rethrowUnchecked throws by itself; the throw keyword only tells the compiler
                // that this path ends.
                throw rethrowUnchecked(e);
            }
        }
        return map;
    }

    /**
     * Takes the diagonal in inches from pixels over dpi. For 1080x2400 at 400 dpi, sqrt(2.7
     * squared plus 6 squared) is about 6.58, giving 1; 7 inches or more gives 2.
     */
    public static int getScreenSizeType(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
        double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        return screenInches >= 7.0 ? 2 : 1;
    }

    /**
     * The first call flips initialized and fills the cache, and later calls return it.
     * synchronized stops a second caller from reading specialManufacturer before it is set. The
     * match is a lower-case substring test, so any manufacturer name containing samsung, sony,
     * motorola or google counts.
     */
    public static synchronized boolean isSpecialManufacturer() {
        if (!initialized.getAndSet(true)) {
            String manufacturer = Build.MANUFACTURER;
            specialManufacturer = (manufacturer.toLowerCase().contains("samsung") ||
                    manufacturer.toLowerCase().contains("sony") ||
                    manufacturer.toLowerCase().contains("motorola") ||
                    manufacturer.toLowerCase().contains("google"));
        }
        return specialManufacturer;
    }

    // Rethrows a checked exception as is, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is erased, so the cast is unchecked and callers can throw a checked exception without
        // declaring it.
        throw (T) thrown;
    }
}
