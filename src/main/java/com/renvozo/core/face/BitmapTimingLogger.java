/*
 * Appends a bitmap's width and height, with a caller-given separator and suffix, to a shared
 * StringBuilder and returns an end-minus-start duration. It also serves as a GidRequestBuilder
 * parameter source that reports the app's minimum SDK level.
 */
package com.renvozo.core.face;

import gid.GidRequestBuilder;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;

public final class BitmapTimingLogger implements GidRequestBuilder.ParamProvider {
    /**
     * The builder is changed in place; the return is just aEndTime - aStartTime, so 1500 and 1200
     * give 300 whatever the bitmap.
     */
    public static long appendBitmapSizeAndElapsed(Bitmap bitmap, StringBuilder builder, String middle, String suffix, final long aEndTime, final long aStartTime) {
        builder.append(bitmap.getWidth());
        builder.append(middle);
        builder.append(bitmap.getHeight());
        builder.append(suffix);
        long result = aEndTime - aStartTime;
        return result;
    }

    /** The same as {@link #appendBitmapSizeAndElapsed}, under the name the effect processors call. */
    public static long appendSizeAndTime(Bitmap bitmap, StringBuilder builder, String middle, String suffix, final long aEndTime, final long aStartTime) {
        return appendBitmapSizeAndElapsed(bitmap, builder, middle, suffix, aEndTime, aStartTime);
    }

    /**
     * Returns an empty string when the context has no ApplicationInfo.
     */
    @Override
    public String getParam(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo != null) {
            return String.valueOf(applicationInfo.minSdkVersion);
        }
        return "";
    }
}
