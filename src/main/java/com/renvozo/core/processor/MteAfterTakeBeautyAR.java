/*
 * Wraps five native face-warping routines for still images behind static methods that check the
 * image, time the native call and log the result. Each public method follows the same path. A null
 * image logs an info line and returns false. Otherwise the NativeBitmap handle, an optional
 * landmark handle (0 when absent), the scale factors and the id of an ARStretchType go to the
 * matching native function, and its boolean is returned. No state is kept between calls.
 */
package com.renvozo.core.processor;

import com.lormeren.video.analytics.MediaUtils;
import com.renvozo.core.face.InterPoint;
import com.renvozo.core.face.FaceTimingLogger;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class MteAfterTakeBeautyAR {
    /**
     * Warps the face in img through native code. A null axis is sent as handle 0, but type must
     * not be null because its id is read unconditionally. The result is the native boolean, or
     * false when img is null.
     */
    public static boolean stretchFace(NativeBitmap img, InterPoint axis, float stretchScale, float fatScale, ARStretchType type) {
        if (img != null) {
            // Only the native call lies between the two timestamps, so building the message and
            // logging are not counted in the logged duration.
            long timeBef = System.currentTimeMillis();
            boolean ret = nativeStretchFace(img.nativeInstance(), axis == null ? 0 : axis.nativeInstance(), stretchScale, fatScale, type.id);
            long timeAfter = System.currentTimeMillis();
            StringBuilder builder = new StringBuilder("effectcore stretchFace(");
            FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(img, builder, "*", ") use", timeAfter, timeBef), " ms", NDebug.TAG, builder);
            return ret;
        } else {
            NDebug.i(NDebug.TAG, "effectcore stretchFace bitmap is null.");
        }
        return false;
    }

    /**
     * Same flow as stretchFace with a single jaw scale; a null points is sent as handle 0.
     */
    public static boolean stretchJaw(NativeBitmap img, InterPoint points, float jawSplitScale, ARStretchType type) {
        if (img != null) {
            long timeBef = System.currentTimeMillis();
            boolean ret = nativeStretchJaw(img.nativeInstance(), points == null ? 0 : points.nativeInstance(), jawSplitScale, type.id);
            long timeAfter = System.currentTimeMillis();
            StringBuilder builder = new StringBuilder("effectcore stretchFace(");
            FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(img, builder, "*", ") use", timeAfter, timeBef), " ms", NDebug.TAG, builder);
            return ret;
        } else {
            NDebug.i(NDebug.TAG, "effectcore stretchFace bitmap is null.");
        }
        return false;
    }

    /**
     * Same flow for eyeScale, which goes to native code unchanged together with the type id; a
     * null axis becomes handle 0.
     */
    public static boolean controlEyes(NativeBitmap img, InterPoint axis, float eyeScale, ARStretchType type) {
        if (img != null) {
            long timeBef = System.currentTimeMillis();
            boolean ret = nativeControlEyes(img.nativeInstance(), axis == null ? 0 : axis.nativeInstance(), eyeScale, type.id);
            long timeAfter = System.currentTimeMillis();
            StringBuilder builder = new StringBuilder("effectcore controlEyes(");
            FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(img, builder, "*", ") use", timeAfter, timeBef), " ms", NDebug.TAG, builder);
            return ret;
        } else {
            NDebug.i(NDebug.TAG, "effectcore controlEyes bitmap is null.");
        }
        return false;
    }

    /**
     * Same flow with one scale factor passed to nativeScaleAlaNasi; a null img returns false
     * without any native call.
     */
    public static boolean scaleAlaNasi(NativeBitmap img, InterPoint axis, float scale, ARStretchType type) {
        if (img != null) {
            long timeBef = System.currentTimeMillis();
            boolean ret = nativeScaleAlaNasi(img.nativeInstance(), axis == null ? 0 : axis.nativeInstance(), scale, type.id);
            long timeAfter = System.currentTimeMillis();
            StringBuilder builder = new StringBuilder("effectcore scaleAlaNasi(");
            FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(img, builder, "*", ") use", timeAfter, timeBef), " ms", NDebug.TAG, builder);
            return ret;
        } else {
            NDebug.i(NDebug.TAG, "effectcore scaleAlaNasi bitmap is null.");
        }
        return false;
    }

    /**
     * Takes exactly the arguments of stretchFace but routes them to nativeStretchFace2195, so a
     * caller can switch between the two without changing the argument list.
     */
    public static boolean stretchFace2195(NativeBitmap img, InterPoint axis, float stretchScale, float fatScale, ARStretchType type) {
        if (img != null) {
            long timeBef = System.currentTimeMillis();
            boolean ret = nativeStretchFace2195(img.nativeInstance(), axis == null ? 0 : axis.nativeInstance(), stretchScale, fatScale, type.id);
            long timeAfter = System.currentTimeMillis();
            StringBuilder builder = new StringBuilder("effectcore stretchFace2195(");
            FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(img, builder, "*", ") use", timeAfter, timeBef), " ms", NDebug.TAG, builder);
            return ret;
        } else {
            NDebug.i(NDebug.TAG, "effectcore stretchFace2195 bitmap is null.");
        }
        return false;
    }

    /**
     * Native entry points receive raw handles from nativeInstance(), not Java objects; in every
     * public wrapper the last int is an ARStretchType id.
     */
    private static native boolean nativeStretchFace(long bmp, long axis, float stretchScale, float fatScale, int multiSatrt);

    private static native boolean nativeStretchJaw(long bmp, long axisJaws, float jawSplitScale, int multiSatrt);

    private static native boolean nativeControlEyes(long bmp, long axisEyes, float scaleEyes, int multiSatrt);

    private static native boolean nativeScaleAlaNasi(long bmp, long axisNasi, float scaleNasi, int multiSatrt);

    private static native boolean nativeStretchFace2195(long bmp, long axis, float stretchScale, float fatScale, int multiSatrt);


    /**
     * Pairs each variant with the integer the native layer receives as its last argument; the
     * wrappers read the constants only through id.
     */
    public enum ARStretchType {
        stretchFace_2195_beautyplus(21950),
        stretchFace_2195_myxj(21951),
        scaleAlaNasi_2101_beautyplus(21010),
        scaleAlaNasi_2101_myxj(21011),
        stretchJaw_2195_beautyplus(21950),
        stretchJaw_2199_myxj(21991),
        controlEyes_2108_beautyplus(21080);
        /**
         * stretchFace_2195_beautyplus and stretchJaw_2195_beautyplus both carry 21950, so an id does
         * not map back to a single constant.
         */
        public final int id;

        ARStretchType(int id) {
            this.id = id;
        }
    }
}
