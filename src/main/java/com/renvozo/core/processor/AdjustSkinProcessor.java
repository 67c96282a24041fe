/*
 * Applies skin adjustments to either a NativeBitmap or a plain Android Bitmap: a general
 * adjustment, whitening, a LUT pass with optional face mixing, and a wheat tone. Each public
 * method follows one pattern. It notes the start time and rejects a null image with an error log
 * and a false result. Otherwise it runs the native or LUT step, logs the elapsed time with the
 * image size, and returns that step's success flag. NativeBitmap overloads pass the native handle
 * and build the log text through MediaUtils. Bitmap overloads pass the Bitmap itself and use
 * BitmapTimingLogger.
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

public class AdjustSkinProcessor extends NativeBaseClass {

    /**
     * A null faceData is not rejected; it is sent as handle 0, so the native step runs without
     * face data. The null-bitmap branch returns before the timing log, so only calls that reach
     * native code are timed.
     */
    public static boolean adjustSkin(NativeBitmap bitmap, FaceData faceData, float strength) {

        long time = System.currentTimeMillis();
        boolean success = false;
        if (bitmap != null) {
            success = nativeAdjustSkin(bitmap.nativeInstance(), (faceData != null) ? faceData.nativeInstance() : 0, strength);
        } else {
            NDebug.e(NDebug.TAG, "ERROR:AdjustSkinProcessor adjustSkin,input image is null");
            return success;
        }
        StringBuilder builder = new StringBuilder("effectcore adjustSkin(");
        FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(bitmap, builder, "*", ") use", System.currentTimeMillis(), time), " ms",
                NDebug.TAG, builder);
        return success;
    }

    private static native boolean nativeAdjustSkin(long src_bitmap, long faceData, float strength);

    /**
     * The arguments reach native code in a different order than they arrive here: lutPath and
     * strength come before the face handle, and mixFace goes into the native isUsePointInfo slot.
     * A null faceData or pi becomes handle 0.
     */
    public static boolean adjustSkinByLutBitmapAndMixFace(NativeBitmap bitmap, FaceData faceData,InterPoint pi, String lutPath, float strength, boolean mixFace) {

        long time = System.currentTimeMillis();
        boolean success = false;
        if (bitmap != null) {
            success = nativeAdjustSkinByLutBitmapAndMixFace(bitmap.nativeInstance(), lutPath, strength, (faceData == null) ? 0 : faceData.nativeInstance(), pi != null ? pi.nativeInstance() : 0, mixFace);
        } else {
            NDebug.e(NDebug.TAG, "ERROR:AdjustSkinProcessor adjustSkin,input image is null");
            return success;
        }
        StringBuilder builder = new StringBuilder("effectcore adjustSkin(");
        FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(bitmap, builder, "*", ") use", System.currentTimeMillis(), time), " ms",
                NDebug.TAG, builder);
        return success;
    }

    private static native boolean nativeAdjustSkinByLutBitmapAndMixFace(long src_bitmap, String lutpath, float strength,long faceData, long ptr, boolean isUsePointInfo);

    /**
     * Whitening takes no face data; only the native image handle and strength are passed.
     */
    public static boolean skinWhitening(NativeBitmap bitmap, float strength) {

        long time = System.currentTimeMillis();
        boolean success = false;
        if (bitmap != null) {
            success = nativeSkinWhitening(bitmap.nativeInstance(), strength);
        } else {
            NDebug.e(NDebug.TAG, "ERROR:AdjustSkinProcessor skinWhitening,input image is null");
            return success;
        }
        StringBuilder builder = new StringBuilder("effectcore skinWhitening(");
        FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(bitmap, builder, "*", ") use", System.currentTimeMillis(), time), " ms",
                NDebug.TAG, builder);
        return success;
    }

    private static native boolean nativeSkinWhitening(long src_bitmap, float strength);


    /**
     * Asset path of the lookup table that both wheatColorProc overloads hand to FilterProcessor.
     */
    private final static String lut_wheat = "assets/style/wheatB.png";
    /**
     * 小麦肤色处理
     */
    public static boolean wheatColorProc(NativeBitmap bitmap, float strength) {

        long time = System.currentTimeMillis();
        boolean success = false;
        if (bitmap != null) {
            // The wheat tone is a LUT render through FilterProcessor, not a call into this class's
            // native methods. Its success flag becomes the return value.
            success = FilterProcessor.renderLutProc(bitmap, lut_wheat, strength);
        } else {
            NDebug.e(NDebug.TAG, "ERROR:AdjustSkinProcessor wheatColorProc,input image is null");
            return success;
        }
        StringBuilder builder = new StringBuilder("effectcore wheatColorProc(");
        FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(bitmap, builder, "*", ") use", System.currentTimeMillis(), time), " ms",
                NDebug.TAG, builder);
        return success;
    }


    /**
     * Follows the same flow as the NativeBitmap overload. The Bitmap object itself goes to a
     * separate native entry, and the log text is built with BitmapTimingLogger.
     */
    public static boolean adjustSkin(Bitmap bitmap, FaceData faceData, float strength) {

        long time = System.currentTimeMillis();
        boolean success = false;
        if (bitmap != null) {
            success = nativeAdjustSkin_bitmap(bitmap, (faceData != null) ? faceData.nativeInstance() : 0, strength);
        } else {
            NDebug.e(NDebug.TAG, "ERROR:AdjustSkinProcessor adjustSkin,input image is null");
            return success;
        }
        StringBuilder builder = new StringBuilder("effectcore adjustSkin(");
        FaceTimingLogger.logElapsedTime(BitmapTimingLogger.appendBitmapSizeAndElapsed(bitmap, builder, "*", ") use", System.currentTimeMillis(), time), " ms",
                NDebug.TAG, builder);
        return success;
    }

    private static native boolean nativeAdjustSkin_bitmap(Bitmap src_bitmap, long faceData, float strength);


    /**
     * Bitmap counterpart of skinWhitening. A null bitmap logs an error and returns false before
     * any timing.
     */
    public static boolean skinWhitening(Bitmap bitmap, float strength) {

        long time = System.currentTimeMillis();
        boolean success = false;
        if (bitmap != null) {
            success = nativeSkinWhitening_bitmap(bitmap, strength);
        } else {
            NDebug.e(NDebug.TAG, "ERROR:AdjustSkinProcessor skinWhitening,input image is null");
            return success;
        }
        StringBuilder builder = new StringBuilder("effectcore skinWhitening(");
        FaceTimingLogger.logElapsedTime(BitmapTimingLogger.appendBitmapSizeAndElapsed(bitmap, builder, "*", ") use", System.currentTimeMillis(), time), " ms",
                NDebug.TAG, builder);
        return success;
    }

    private static native boolean nativeSkinWhitening_bitmap(Bitmap src_bitmap, float strength);

    /**
     * 小麦肤色处理
     */
    public static boolean wheatColorProc(Bitmap bitmap, float strength) {

        long time = System.currentTimeMillis();
        boolean success = false;
        if (bitmap != null) {
            // Uses the same lut_wheat asset and strength as the NativeBitmap overload, but passes
            // the plain Bitmap to renderLutProc.
            success = FilterProcessor.renderLutProc(bitmap, lut_wheat, strength);
        } else {
            NDebug.e(NDebug.TAG, "ERROR:AdjustSkinProcessor wheatColorProc,input image is null");
            return success;
        }
        StringBuilder builder = new StringBuilder("effectcore wheatColorProc(");
        FaceTimingLogger.logElapsedTime(BitmapTimingLogger.appendBitmapSizeAndElapsed(bitmap, builder, "*", ") use", System.currentTimeMillis(), time), " ms",
                NDebug.TAG, builder);
        return success;
    }
}
