package util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Device facts the APM payload reports.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * Screen size in pixels as "width*height", or null without a context.
     */
    public static String getResolution(Context context) {
        if (context == null) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }
}
