/*
 * Provides small media helpers and an InfoCollector value source that reports the app's target SDK
 * version.
 */
package com.lormeren.video.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.renvozo.core.types.NativeBitmap;

import java.io.File;

import info.InfoCollector;

public final class MediaUtils implements InfoCollector.ValueSource {
    /**
     * Appends width, separator, height and suffix, so 1920x1080 with "x" and "" appends
     * "1920x1080". The return value is l minus k and does not depend on the bitmap.
     */
    public static long appendBitmapSize(NativeBitmap bmp, StringBuilder builder, String separator, String suffix, long l, long k) {
        builder.append(bmp.getWidth())
                .append(separator)
                .append(bmp.getHeight())
                .append(suffix);

        return l - k;
    }
    public static boolean fileExists(String path) {
        return new File(path).exists();
    }
    @Override
    public String getValue(Context context) {
        // Gives an empty string when the context has no ApplicationInfo.
        String str = "";
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo != null) {
            str = String.valueOf(applicationInfo.targetSdkVersion);
        }

        return str;
    }
}
