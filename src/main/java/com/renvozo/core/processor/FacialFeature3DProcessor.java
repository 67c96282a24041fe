/*
 * Forwards face-based 3D effects to native code: a feature 3D effect in a current and a Deprecated
 * variant, a textured highlight, and a nose highlight and shadow adjustment. Each method returns
 * false for a null image, sends 0 as the handle for a null FaceData or InterPoint instead of
 * failing, and logs timing around its single native call. The feature 3D effects come in
 * NativeBitmap and Bitmap forms, while highLightFace3D and noseRover take only a NativeBitmap. No
 * state is kept between calls.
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

public class FacialFeature3DProcessor extends NativeBaseClass {

    /**
     * Default values for the bright and shadow arguments of noseRover; the shadow default is
     * negative, the highlight positive.
     */
    public static final int DEFAULT_NOSE_HIGHLIGHT = 15;
    public static final int DEFAULT_NOSE_SADOW = -10;

    /**
     * Both face inputs are optional here: each null one is sent as handle 0, and how native code
     * treats 0 is decided there. Returns the native result.
     */
    public static boolean facialFeature3D(NativeBitmap input, FaceData faceData,
            InterPoint interPoint, float strength) {
        if (input == null) {
            NDebug.i(NDebug.TAG, "effectcore facialFeature3D bitmap is null.");
            return false;
        }
        long ms = System.currentTimeMillis();
        boolean ret = nativeFacialFeature3D(input.nativeInstance(),
                faceData == null ? 0 : faceData.nativeInstance(),
                interPoint == null ? 0 : interPoint.nativeInstance(), strength);
        long endMs = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore facialFeature3D(");
        FaceTimingLogger.appendAndLog(
                MediaUtils.appendBitmapSize(input, builder, "*", ") use", endMs, ms), " ms",
                NDebug.TAG, builder);

        return ret;
    }

    /**
     * Same flow as facialFeature3D but calls the Deprecated native routine. Its log label is the
     * same "facialFeature3D(" text, so timing output alone does not tell the two apart.
     */
    public static boolean facialFeature3DDeprecated(NativeBitmap input, FaceData faceData,
            InterPoint interPoint, float strength) {
        if (input == null) {
            NDebug.i(NDebug.TAG, "effectcore facialFeature3D bitmap is null.");
            return false;
        }
        long ms = System.currentTimeMillis();
        boolean ret = nativeFacialFeature3DDeprecated(input.nativeInstance(),
                faceData == null ? 0 : faceData.nativeInstance(),
                interPoint == null ? 0 : interPoint.nativeInstance(), strength);
        long endMs = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore facialFeature3D(");
        FaceTimingLogger.appendAndLog(
                MediaUtils.appendBitmapSize(input, builder, "*", ") use", endMs, ms), " ms",
                NDebug.TAG, builder);

        return ret;
    }

    /**
     * Passes the texture Bitmap to native code as given, with the two face handles, a mode and the
     * strength. A null image is logged here at error level, whereas the feature 3D methods log it
     * as info.
     */
    public static boolean highLightFace3D(NativeBitmap input, Bitmap texture, FaceData faceData,
            InterPoint interPoint, int mode, float strength) {
        if (input == null) {
            NDebug.e(NDebug.TAG, "effectcore highLightFace3D bitmap is null.");
            return false;
        }
        long ms = System.currentTimeMillis();
        boolean ret = nativeHighLightFace3D(input.nativeInstance(), texture,
                faceData == null ? 0 : faceData.nativeInstance(),
                interPoint == null ? 0 : interPoint.nativeInstance(), mode, strength);
        long endMs = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore highLightFace3D(");
        FaceTimingLogger.appendAndLog(
                MediaUtils.appendBitmapSize(input, builder, "*", ") use", endMs, ms), " ms",
                NDebug.TAG, builder);

        return ret;
    }

    /**
     * bright and shadow are ints passed unchanged; DEFAULT_NOSE_HIGHLIGHT 15 and
     * DEFAULT_NOSE_SADOW -10 are this class's defaults for them.
     */
    public static boolean noseRover(NativeBitmap input, FaceData faceData,
            InterPoint interPoint, int bright, int shadow) {
        if (input == null) {
            NDebug.e(NDebug.TAG, "effectcore noseRover bitmap is null.");
            return false;
        }
        long ms = System.currentTimeMillis();
        boolean ret = nativeNoseRover(input.nativeInstance(),
                faceData == null ? 0 : faceData.nativeInstance(),
                interPoint == null ? 0 : interPoint.nativeInstance(), bright, shadow);
        long endMs = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore noseRover(");
        FaceTimingLogger.appendAndLog(
                MediaUtils.appendBitmapSize(input, builder, "*", ") use", endMs, ms), " ms",
                NDebug.TAG, builder);

        return ret;
    }

    /**
     * Bitmap form of facialFeature3D: the Bitmap object itself is passed, and BitmapTimingLogger
     * builds the timing text.
     */
    public static boolean facialFeature3D(Bitmap input, FaceData faceData,
            InterPoint interPoint, float strength) {
        if (input == null) {
            NDebug.i(NDebug.TAG, "effectcore facialFeature3D bitmap is null.");
            return false;
        }
        long ms = System.currentTimeMillis();
        boolean ret = nativeFacialFeature3D_bitmap(input,
                faceData == null ? 0 : faceData.nativeInstance(),
                interPoint == null ? 0 : interPoint.nativeInstance(), strength);
        long endMs = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore facialFeature3D(");
        FaceTimingLogger.appendAndLog(
                BitmapTimingLogger.appendBitmapSizeAndElapsed(input, builder, "*", ") use", endMs, ms), " ms",
                NDebug.TAG, builder);

        return ret;
    }

    /**
     * Bitmap form of the Deprecated variant, with the same null handling and log label.
     */
    public static boolean facialFeature3DDeprecated(Bitmap input, FaceData faceData,
            InterPoint interPoint, float strength) {
        if (input == null) {
            NDebug.i(NDebug.TAG, "effectcore facialFeature3D bitmap is null.");
            return false;
        }
        long ms = System.currentTimeMillis();
        boolean ret = nativeFacialFeature3DDeprecated_bitmap(input,
                faceData == null ? 0 : faceData.nativeInstance(),
                interPoint == null ? 0 : interPoint.nativeInstance(), strength);
        long endMs = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore facialFeature3D(");
        FaceTimingLogger.appendAndLog(
                BitmapTimingLogger.appendBitmapSizeAndElapsed(input, builder, "*", ") use", endMs, ms), " ms",
                NDebug.TAG, builder);

        return ret;
    }

    /**
     * Handles are longs; the wrappers send 0 for an absent FaceData or InterPoint.
     */
    private static native boolean nativeFacialFeature3D(long bitmapInput, long ptrFaceData,
            long ptrInterPoint, float strength);

    private static native boolean nativeFacialFeature3DDeprecated(long bitmapInput, long ptrFaceData,
            long ptrInterPoint, float strength);

    private static native boolean nativeFacialFeature3DDeprecated_bitmap(Bitmap bitmapInput, long ptrFaceData,
            long ptrInterPoint, float strength);

    private static native boolean nativeFacialFeature3D_bitmap(Bitmap bitmapInput, long ptrFaceData,
            long ptrInterPointe, float strength);

    /**
     * texture is the only Java object argument; the image itself is passed by handle.
     */
    private static native boolean nativeHighLightFace3D(long bitmapInput, Bitmap texture,
            long ptrFaceData, long ptrInterPoint, int mode, float strength);

    private static native boolean nativeNoseRover(long bitmapInput, long ptrFaceData,
            long ptrInterPoint, int bright, int shadow);
}
