/*
 * Applies an eye-enlarging effect to an image through native code, either automatically from face
 * landmarks held in an InterPoint or around a single point the caller gives. The MteDict overload
 * reads three tuning values by key and forwards them to the six-argument autoZoomEye, while the
 * three-argument overloads pass the DEFAULT_ values as literals instead. Each public entry returns
 * false for a null image, calls one native routine with either the image's native handle or the
 * Android Bitmap itself, and hands the start and end times with a labelled StringBuilder to the
 * timing helpers. Every method is static and nothing is kept between calls.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.lormeren.video.analytics.MediaUtils;
import com.renvozo.core.NativeBaseClass;
import com.renvozo.core.face.BitmapTimingLogger;
import com.renvozo.core.face.FaceTimingLogger;
import com.renvozo.core.face.InterPoint;
import com.renvozo.core.parse.MteDict;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class EyeZoomProcessor extends NativeBaseClass {

    /**
     * Default for fdegree; the short overloads pass the same value as the literal 0.2F in the
     * fdegree slot.
     */
    public static final float DEFAULT_DEGREE = 0.2F;
    /**
     * Default for eyesMax, equal to the 0.9F the short overloads pass first among the tuning
     * values.
     */
    public static final float DEFAULT_EYEMAX = 0.9F;
    /**
     * Default for waiweicanshu, equal to the 1.0F the short overloads pass last.
     */
    public static final float DEFAULT_WAIWEI = 1.0F;

    /**
     * Reads eyesMax, fdegree and waiweicanshu from the dictionary by key and forwards them with
     * leFactor. A null dictionary returns false before the image or face data is checked, and what
     * floatValueForKey gives for a missing key is decided by MteDict.
     */
    public static boolean autoZoomEye(NativeBitmap input, InterPoint interPoint,
            MteDict dict, float leFactor) {
        if (dict == null) {
            return false;
        }
        float eyesMax = dict.floatValueForKey("eyesMax");
        float fdegree = dict.floatValueForKey("fdegree");
        float waiweicanshu = dict.floatValueForKey("waiweicanshu");
        // Logs the values actually read, before any native work, so the tuning can be checked
        // against the image result.
        NDebug.i("info: autoZoomEye params: eyesMax = " + eyesMax + "; fdegree = " + fdegree
                + "; waiweicanshu = " + waiweicanshu);
        return autoZoomEye(input, interPoint, leFactor, eyesMax, fdegree, waiweicanshu);
    }

    public static boolean autoZoomEyeMultiple(NativeBitmap input, InterPoint interPoint,
            float leFactor) {
        // Argument order is eyesMax, fdegree, waiweicanshu, so 0.9F, 0.2F and 1.0F match
        // DEFAULT_EYEMAX, DEFAULT_DEGREE and DEFAULT_WAIWEI.
        return autoZoomEyeMultiple(input, interPoint, leFactor, 0.9F, 0.2F, 1.0F);
    }

    /**
     * Zooms around one given point instead of landmarks; mode goes to native code unchanged.
     * Returns false for a null image or point, otherwise the native result.
     */
    public static boolean renderProc(NativeBitmap input, PointF point, float leFactor, int mode) {
        if (input == null) {
            NDebug.i(NDebug.TAG, "effectcore renderProc bitmap is null.");
            return false;
        }
        long ms = System.currentTimeMillis();
        // The point check comes after the start time is taken, but a null point returns before any
        // timing is logged.
        if (point == null) {
            return false;
        }
        // Only the point's x and y cross into native code, together with the image handle from
        // nativeInstance().
        boolean ret = nativeZoomEye(input.nativeInstance(), point.x, point.y, leFactor, mode);
        long endMs = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore ZoomEye(");
        FaceTimingLogger.appendAndLog(
                MediaUtils.appendBitmapSize(input, builder, "*", ") use", endMs, ms), " ms",
                NDebug.TAG, builder);
        return ret;
    }

    /**
     * With a null interPoint this returns false without calling native code or logging timing;
     * otherwise the result comes from nativeAutoZoomEyeMultiple with the given tuning values.
     */
    public static boolean autoZoomEye(NativeBitmap input, InterPoint interPoint,
            float leFactor, float eyesMax, float fdegree, float waiweicanshu) {
        if (input == null) {
            NDebug.i(NDebug.TAG, "effectcore autoZoomEye bitmap is null.");
            return false;
        }

        boolean ret = false;
        if (interPoint != null) {
            long ms = System.currentTimeMillis();
            ret = nativeAutoZoomEyeMultiple(input.nativeInstance(), interPoint.nativeInstance(),
                    leFactor, eyesMax, fdegree, waiweicanshu);
            long endMs = System.currentTimeMillis();
            StringBuilder builder = new StringBuilder("effectcore autoZoomEye(");
            FaceTimingLogger.appendAndLog(
                    MediaUtils.appendBitmapSize(input, builder, "*", ") use", endMs, ms), " ms",
                    NDebug.TAG, builder);
        }
        return ret;
    }

    /**
     * Same flow as the six-argument autoZoomEye, differing only in the label written to the timing
     * log.
     */
    public static boolean autoZoomEyeMultiple(NativeBitmap input, InterPoint interPoint,
            float leFactor, float eyesMax, float fdegree, float waiweicanshu) {
        if (input == null) {
            NDebug.i(NDebug.TAG, "effectcore autoZoomEyeMultiple bitmap is null.");
            return false;
        }
        boolean ret = false;
        if (interPoint != null) {
            long ms = System.currentTimeMillis();
            ret = nativeAutoZoomEyeMultiple(input.nativeInstance(), interPoint.nativeInstance(),
                    leFactor, eyesMax, fdegree, waiweicanshu);
            long endMs = System.currentTimeMillis();
            StringBuilder builder = new StringBuilder("effectcore autoZoomEyeMultiple(");
            FaceTimingLogger.appendAndLog(
                    MediaUtils.appendBitmapSize(input, builder, "*", ") use", endMs, ms), " ms",
                    NDebug.TAG, builder);
        }
        return ret;
    }

    /**
     * Bitmap form of renderProc: the Android Bitmap goes straight to nativeZoomEye_bitmap rather
     * than through a NativeBitmap handle, and BitmapTimingLogger builds the timing text.
     */
    public static boolean renderProc(Bitmap input, PointF point, float leFactor, int mode) {
        if (input == null) {
            NDebug.i(NDebug.TAG, "effectcore renderProc bitmap is null.");
            return false;
        }
        long ms = System.currentTimeMillis();
        if (point == null) {
            return false;
        }
        boolean ret = nativeZoomEye_bitmap(input, point.x, point.y, leFactor, mode);
        long endMs = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore ZoomEye(");
        FaceTimingLogger.appendAndLog(
                BitmapTimingLogger.appendBitmapSizeAndElapsed(input, builder, "*", ") use", endMs, ms), " ms",
                NDebug.TAG, builder);
        return ret;
    }

    /**
     * Forwards 0.9F, 0.2F and 1.0F as eyesMax, fdegree and waiweicanshu, the same values as the
     * DEFAULT_ constants.
     */
    public static boolean autoZoomEye(NativeBitmap input, InterPoint interPoint, float leFactor) {
        return autoZoomEye(input, interPoint, leFactor, 0.9F, 0.2F, 1.0F);
    }

    private static native boolean nativeAutoZoomEye(long bitmapInput, long ptrFaceData,
            float leFactor, int type, float eyesMax, float fdegree, float waiweicanshu);

    /**
     * Native routine both six-argument Java entries call; ptrFaceData is the handle returned by
     * InterPoint.nativeInstance().
     */
    private static native boolean nativeAutoZoomEyeMultiple(long bitmapInput, long ptrFaceData,
            float leFactor, float eyesMax, float fdegree, float waiweicanshu);

    private static native boolean nativeAutoZoomEye_bitmap(Bitmap bitmapInput, long ptrFaceData,
            float leFactor, int type, float eyesMax, float fdegree, float waiweicanshu);

    /**
     * Native point zoom for a NativeBitmap; bitmapInput is the handle from nativeInstance().
     */
    private static native boolean nativeZoomEye(long bitmapInput, float x, float y, float leFactor, int type);

    /**
     * Native point zoom that takes the Android Bitmap object itself.
     */
    private static native boolean nativeZoomEye_bitmap(Bitmap bitmapInput, float x, float y, float leFactor,
            int type);
}
