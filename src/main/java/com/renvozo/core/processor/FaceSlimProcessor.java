/*
 * Applies a face-slimming warp through native code, either automatically from InterPoint landmarks
 * with seven tuning values, or as a manual drag from one point toward another. Each operation has
 * a NativeBitmap form, which passes the image's native handle, and an Android Bitmap form, which
 * passes the Bitmap itself and uses BitmapTimingLogger for the timing text. The MteDict overloads
 * read the seven values by key and the short overloads pass the DEFAULT_ values, and both forward
 * to a ten-argument autoSlimFace. All methods are static and keep no state.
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

public class FaceSlimProcessor extends NativeBaseClass {

    /**
     * Defaults in the order the short overloads pass them: powerOuter 1.0, powerMiddle 0.9,
     * powerInner 0.6, then point6886 0.2, point7084 0.4, point7381 0.3 and point77 0.01.
     */
    public static final float DEFAULT_POINT_6886 = 0.2F;
    public static final float DEFAULT_POINT_7084 = 0.4F;
    public static final float DEFAULT_POINT_7381 = 0.3F;
    public static final float DEFAULT_POINT_77 = 0.01F;
    public static final float DEFAULT_POWER_INNER = 0.6F;
    public static final float DEFAULT_POWER_MIDDLE = 0.9F;
    public static final float DEFAULT_POWER_OUTER = 1.0F;

    /**
     * Reads the seven tuning values by key; the outer power comes from key "powerOut" and the four
     * point values from keys starting with f. A null dictionary returns false before the image or
     * landmarks are checked.
     */
    public static boolean autoSlimFace(NativeBitmap input, InterPoint interPoint,
            MteDict dict, float strength) {
        if (dict == null) {
            return false;
        }
        float powerOuter = dict.floatValueForKey("powerOut");
        float powerMiddle = dict.floatValueForKey("powerMiddle");
        float powerInner = dict.floatValueForKey("powerInner");
        float point6886 = dict.floatValueForKey("f6886");
        float point7084 = dict.floatValueForKey("f7084");
        float point7381 = dict.floatValueForKey("f7381");
        float point77 = dict.floatValueForKey("f77");
        return autoSlimFace(input, interPoint, strength, powerOuter, powerMiddle, powerInner,
                point6886, point7084, point7381, point77);
    }

    /**
     * Manual slim: warps from point1 toward point2 with the given strength and power. Returns
     * false if the image or either point is null, and logs timing only when the native call runs.
     */
    public static boolean renderProc(NativeBitmap input, PointF point1, PointF point2, float strength,
            float power) {
        if (input == null) {
            NDebug.i(NDebug.TAG, "effectcore renderProc bitmap is null.");
            return false;
        }
        long ms = System.currentTimeMillis();
        if ((point1 != null) && (point2 != null)) {
            float dx = point2.x - point1.x;
            float dy = point2.y - point1.y;
            // Scale the drag vector so its longer axis is at most 0.1.
            float absDx = dx > 0.0F ? dx : -dx;
            float absDy = dy > 0.0F ? dy : -dy;
            float d = absDx > absDy ? absDx : absDy;
            float ratio = 1.0F;
            // Example: point1 (0.5, 0.5) and point2 (0.9, 0.6) give dx 0.4 and dy 0.1, so d is
            // 0.4, ratio is 0.25 and the target becomes (0.6, 0.525). A drag no longer than 0.1 on
            // either axis passes unchanged, and equal points give d 0 with ratio 1.
            if (d > 0.1F) {
                ratio = 0.1F / d;
            }
            // Both components take the same ratio, so the drag keeps its direction and only its
            // length shrinks.
            dx *= ratio;
            dy *= ratio;

            // The target is rebuilt from point1 plus the scaled vector; point2 itself is never
            // passed to native code.
            float tx2 = point1.x + dx;
            float ty2 = point1.y + dy;

            // The source point and the clamped target go to native code as four separate floats.
            boolean ret = nativeSlimFace(input.nativeInstance(), point1.x, point1.y, tx2,
                    ty2, strength, power);
            long endMs = System.currentTimeMillis();
            StringBuilder builder = new StringBuilder("effectcore FaceSlim(");
            FaceTimingLogger.appendAndLog(
                    MediaUtils.appendBitmapSize(input, builder, "*", ") use", endMs, ms), " ms",
                    NDebug.TAG, builder);
            return ret;
        }
        return false;
    }

    /**
     * Bitmap form of the dictionary overload, with the same keys, forwarding to the ten-argument
     * Bitmap autoSlimFace.
     */
    public static boolean autoSlimFace(Bitmap input, InterPoint interPoint,
            MteDict dict, float strength) {
        if (dict == null) {
            return false;
        }
        float powerOuter = dict.floatValueForKey("powerOut");
        float powerMiddle = dict.floatValueForKey("powerMiddle");
        float powerInner = dict.floatValueForKey("powerInner");
        float point6886 = dict.floatValueForKey("f6886");
        float point7084 = dict.floatValueForKey("f7084");
        float point7381 = dict.floatValueForKey("f7381");
        float point77 = dict.floatValueForKey("f77");
        return autoSlimFace(input, interPoint, strength, powerOuter, powerMiddle, powerInner,
                point6886, point7084, point7381, point77);
    }

    /**
     * Passes the defaults in order powerOuter, powerMiddle, powerInner, point6886, point7084,
     * point7381, point77.
     */
    public static boolean autoSlimFace(NativeBitmap input, InterPoint interPoint,
            float strength) {
        return autoSlimFace(input, interPoint, strength, 1.0F, 0.9F, 0.6F, 0.2F, 0.4F, 0.3F, 0.01F);
    }

    /**
     * Bitmap form of the default overload, passing the same seven values in the same order.
     */
    public static boolean autoSlimFace(Bitmap input, InterPoint interPoint, float strength) {
        return autoSlimFace(input, interPoint, strength, 1.0F, 0.9F, 0.6F, 0.2F, 0.4F, 0.3F, 0.01F);
    }

    /**
     * Full automatic slim. With a null interPoint the native call is skipped and false is
     * returned, but because the start time is taken before that check, the timing is still logged.
     */
    public static boolean autoSlimFace(NativeBitmap input, InterPoint interPoint,
            float strength, float powerOuter, float powerMiddle, float powerInner, float point6886,
            float point7084, float point7381, float point77) {
        if (input == null) {
            NDebug.i(NDebug.TAG, "effectcore autoSlimFace bitmap is null.");
            return false;
        }
        boolean ret = false;
        long ms = System.currentTimeMillis();
        if (interPoint != null) {
            // The InterPoint handle carries the landmarks into native code, and the seven tuning
            // values pass through unchanged.
            ret = nativeAutoSlimFace(input.nativeInstance(), interPoint.nativeInstance(), strength,
                    powerOuter, powerMiddle, powerInner, point6886, point7084, point7381, point77);
        }
        long endMs = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore autoSlimFace(");
        FaceTimingLogger.appendAndLog(
                MediaUtils.appendBitmapSize(input, builder, "*", ") use", endMs, ms), " ms",
                NDebug.TAG, builder);
        return ret;
    }

    /**
     * Bitmap form of renderProc with the same 0.1 drag clamp, calling nativeSlimFace_bitmap on the
     * Bitmap object.
     */
    public static boolean renderProc(Bitmap input, PointF point1, PointF point2, float strength,
            float power) {
        if (input == null) {
            NDebug.i(NDebug.TAG, "effectcore renderProc bitmap is null.");
            return false;
        }
        long ms = System.currentTimeMillis();
        if ((point1 != null) && (point2 != null)) {
            float dx = point2.x - point1.x;
            float dy = point2.y - point1.y;
            // Scale the drag vector so its longer axis is at most 0.1.
            float absDx = dx > 0.0F ? dx : -dx;
            float absDy = dy > 0.0F ? dy : -dy;
            float d = absDx > absDy ? absDx : absDy;
            float ratio = 1.0F;
            if (d > 0.1F) {
                ratio = 0.1F / d;
            }
            dx *= ratio;
            dy *= ratio;

            float tx2 = point1.x + dx;
            float ty2 = point1.y + dy;

            boolean ret = nativeSlimFace_bitmap(input, point1.x, point1.y, tx2, ty2, strength,
                    power);
            long endMs = System.currentTimeMillis();
            StringBuilder builder = new StringBuilder("effectcore FaceSlim(");
            FaceTimingLogger.appendAndLog(
                    BitmapTimingLogger.appendBitmapSizeAndElapsed(input, builder, "*", ") use", endMs, ms), " ms",
                    NDebug.TAG, builder);
            return ret;
        }
        return false;
    }

    /**
     * Bitmap form of the full automatic slim, with the same null handling and always-logged timing
     * as the NativeBitmap version.
     */
    public static boolean autoSlimFace(Bitmap input, InterPoint interPoint,
            float strength, float powerOuter, float powerMiddle, float powerInner, float point6886,
            float point7084, float point7381, float point77) {
        if (input == null) {
            NDebug.i(NDebug.TAG, "effectcore autoSlimFace bitmap is null.");
            return false;
        }
        boolean ret = false;
        long ms = System.currentTimeMillis();
        if (interPoint != null) {
            // The handle argument is a long, so Java overload resolution picks the
            // nativeAutoSlimFace_bitmap declaration whose ptrFaceData is long.
            ret = nativeAutoSlimFace_bitmap(input, interPoint.nativeInstance(), strength,
                    powerOuter, powerMiddle, powerInner, point6886, point7084, point7381, point77);
        }
        long endMs = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore autoSlimFace(");
        FaceTimingLogger.appendAndLog(
                BitmapTimingLogger.appendBitmapSizeAndElapsed(input, builder, "*", ") use", endMs, ms), " ms",
                NDebug.TAG, builder);
        return ret;
    }

    /**
     * Native automatic slim, taking the NativeBitmap handle and the InterPoint handle.
     */
    private static native boolean nativeAutoSlimFace(long bitmapInput, long ptrFaceData,
            float strength, float powerOuter, float powerMiddle, float powerInner, float point6886,
            float point7084, float point7381, float point77);

    private static native boolean nativeAutoSlimFace_bitmap(Bitmap bitmapInput, long ptrFaceData,
            float strength, float powerOuter, float powerMiddle, float powerInner, float point6886,
            float point7084, float point7381, float point77);

    /**
     * Native manual slim: source point, clamped target point, strength and power.
     */
    private static native boolean nativeSlimFace(long bitmapInput, float point1_X, float point1_Y,
            float point2_X, float point2_Y, float strength, float power);

    private static native boolean nativeAutoSlimFace_bitmap(Bitmap inputMap,
            int ptrFaceData, float strength, float powerOuter, float powerMiddle, float powerInner,
            float point6886, float point7084, float point7381, float point77);

    private static native boolean nativeSlimFace_bitmap(Bitmap bitmapInput, float point1_X,
            float point1_Y, float point2_X, float point2_Y, float strength, float power);
}
