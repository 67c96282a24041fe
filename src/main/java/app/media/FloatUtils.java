/*
 * Small numeric helpers: a three-decimal float comparison, an int-to-dotted-IPv4 formatter, and a
 * finiteness check that logs and substitutes a default.
 */
package app.media;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renvozo.library.mtmediakit.utils.ObjectUtils;

import app.analytics.Logger2;

import java.math.BigDecimal;

public final class FloatUtils
{
    public static ConnectivityManager connectivityManager;

    public static boolean floatsApproxEqual(final float n, final float n2) {
        // Both values are rounded half-up (rounding mode 4) to three decimals before comparing, so
        // 1.0004f and 1.0f match while 1.0f and 1.002f do not; a NaN or infinite input makes the
        // BigDecimal constructor throw NumberFormatException.
        final float floatValue = new BigDecimal(n).setScale(3, 4).floatValue();
        return Math.abs(floatValue - new BigDecimal(n2).setScale(3, 4).floatValue()) < 0.001f;
    }

    public static NetworkInfo networkInfo;
    public static String cachedIp;

    public static String intToIp(final int n) {
        return (n & 0xFF) + "." + (n >> 8 & 0xFF) + "." + (n >> 16 & 0xFF) + "." + (n >> 24 & 0xFF);
    }

    public static boolean isFinite(final float n) {
        return !Double.isInfinite(n) && !Double.isNaN(n);
    }

    /**
     * A non-finite value is logged with the current stack trace and replaced by n2.
     */
    public static float finiteOrDefault(final float n, final float n2) {
        if (isFinite(n)) {
            return n;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("invalid value:");
        sb.append(n);
        sb.append("|");
        sb.append(ObjectUtils.getStackTraceString());
        Logger2.e("MathUtils", sb.toString());
        return n2;
    }
}
