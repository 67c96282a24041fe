/*
 * Static wrappers for a native lip-smoothing effect on either a NativeBitmap handle or a plain
 * Android Bitmap. Each of the four overloads checks the image for null, turns missing face data or
 * interpolated points into handle 0, times the native call and logs the elapsed time. The
 * four-argument forms send a deviation of 0. The five-argument forms take deviation before k but
 * pass k first, matching the native parameter order.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.lormeren.video.analytics.MediaUtils;
import com.renvozo.core.NativeBaseClass;
import com.renvozo.core.face.BitmapTimingLogger;
import com.renvozo.core.face.FaceTimingLogger;
import com.renvozo.core.face.InterPoint;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class LipSmoothProcessor extends NativeBaseClass {
    /**
     * A null bitmap is logged at info level and returns false without a native call; a null
     * faceData or interpoint is sent as 0 rather than rejected.
     */
    public static boolean lipSmooth(NativeBitmap bitmap, FaceData faceData, InterPoint interpoint, float k) {

        if (bitmap != null) {
            /****log*****/
            long lipSmooth = System.currentTimeMillis();
            // Passes k, with deviation fixed at 0.0f for this overload.
            boolean result = nativeLipSmooth(bitmap.nativeInstance(), faceData == null ? 0 : faceData.nativeInstance(), interpoint == null ? 0
                    : interpoint.nativeInstance(), k, 0.0f);

            long lipSmooth1 = System.currentTimeMillis();
            StringBuilder sb = new StringBuilder();
            sb.append("effectcore lipSmooth");
            sb.append("(");
            FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(bitmap, sb, "*", ") use", lipSmooth1, lipSmooth), " ms",
                    NDebug.TAG, sb);
            return result;
        } else {
            NDebug.i(NDebug.TAG, "effectcore lipSmooth bitmap is null.");
            return false;
        }
    }

    /**
     * Bitmap overload: passes the Bitmap object to nativeLipSmooth_bitmap and logs through
     * BitmapTimingLogger instead of MediaUtils.
     */
    public static boolean lipSmooth(Bitmap bitmap, FaceData faceData, InterPoint interpoint, float k) {

        if (bitmap != null) {
            /****log*****/
            long lipSmooth = System.currentTimeMillis();

            boolean result = nativeLipSmooth_bitmap(bitmap, faceData == null ? 0 : faceData.nativeInstance(), interpoint == null ? 0
                    : interpoint.nativeInstance(), k, 0.0f);

            long lipSmooth1 = System.currentTimeMillis();
            StringBuilder sb = new StringBuilder();
            sb.append("effectcore lipSmooth");
            sb.append("(");
            FaceTimingLogger.logElapsedTime(BitmapTimingLogger.appendBitmapSizeAndElapsed(bitmap, sb, "*", ") use", lipSmooth1, lipSmooth), " ms",
                    NDebug.TAG, sb);
            return result;
        } else {
            NDebug.i(NDebug.TAG, "effectcore lipSmooth bitmap is null.");
            return false;
        }
    }

    /**
     * The public order is deviation then k, but the native call takes k first; keep that swap when
     * editing, or the two values trade places.
     */
    public static boolean lipSmooth(NativeBitmap bitmap, FaceData faceData, InterPoint interpoint, float deviation, float k) {

        if (bitmap != null) {
            /****log*****/
            long lipSmooth = System.currentTimeMillis();
            boolean result = nativeLipSmooth(bitmap.nativeInstance(), faceData == null ? 0 : faceData.nativeInstance(), interpoint == null ? 0
                    : interpoint.nativeInstance(), k, deviation);

            long lipSmooth1 = System.currentTimeMillis();
            StringBuilder sb = new StringBuilder();
            sb.append("effectcore lipSmooth");
            sb.append("(");
            FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(bitmap, sb, "*", ") use", lipSmooth1, lipSmooth), " ms",
                    NDebug.TAG, sb);
            return result;
        } else {
            NDebug.i(NDebug.TAG, "effectcore lipSmooth bitmap is null.");
            return false;
        }
    }

    /**
     * Bitmap form of the five-argument overload, with the same deviation/k reordering.
     */
    public static boolean lipSmooth(Bitmap bitmap, FaceData faceData, InterPoint interpoint, float deviation, float k) {

        if (bitmap != null) {
            /****log*****/
            long lipSmooth = System.currentTimeMillis();

            boolean result = nativeLipSmooth_bitmap(bitmap, faceData == null ? 0 : faceData.nativeInstance(), interpoint == null ? 0
                    : interpoint.nativeInstance(), k, deviation);

            long lipSmooth1 = System.currentTimeMillis();
            StringBuilder sb = new StringBuilder();
            sb.append("effectcore lipSmooth");
            sb.append("(");
            FaceTimingLogger.logElapsedTime(BitmapTimingLogger.appendBitmapSizeAndElapsed(bitmap, sb, "*", ") use", lipSmooth1, lipSmooth), " ms",
                    NDebug.TAG, sb);
            return result;
        } else {
            NDebug.i(NDebug.TAG, "effectcore lipSmooth bitmap is null.");
            return false;
        }
    }

    /**
     * Shared by both NativeBitmap overloads; the Bitmap overloads use nativeLipSmooth_bitmap with
     * the same parameter order.
     */
    private static native boolean nativeLipSmooth(long bitmap, long faceData, long interPoint, float k, float deviation);

    private static native boolean nativeLipSmooth_bitmap(Bitmap bitmap, long faceData, long interPoint, float k, float deviation);
}
