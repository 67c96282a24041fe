/*
 * Blends a material image, named by file path, onto a bitmap in native code using one of the
 * sixteen mode constants. One overload takes a NativeBitmap handle and one takes an Android
 * Bitmap, and both share the same null checks and timing log.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.renvozo.core.NativeBaseClass;
import com.renvozo.core.face.FaceTimingLogger;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class MteBlendProcessor extends NativeBaseClass {
    //**names of the blend modes for the Java world
    public final static int SCREEN = 0;
    public final static int SOFTLIGHT = 1;
    public final static int MULTIPLY = 2;
    public final static int NORMAL = 3;
    public final static int OVERLAY = 4;
    public final static int COLORBURN = 5;
    public final static int COLORDODGE = 6;
    public final static int EXCLUSION = 7;
    public final static int DARKEN = 8;
    public final static int LIGHTEN = 9;
    public final static int PINLIGHT = 10;
    public final static int LINEARBURN = 11;
    public final static int LINEARDODGE = 12;
    public final static int LINEARLIGHT = 13;
    public final static int VIVIDLIGHT = 14;
    public final static int HARDLIGHT = 15;  //强光

    /**
     * Returns false and logs an error when either bmp1 or path is null; otherwise returns whatever
     * the native blend reports.
     */
    public static boolean blendDraw(NativeBitmap bmp1, String path, int mode) {
        boolean ret = false;
        if (bmp1 != null && path != null) {
            long timeBef = System.currentTimeMillis();
            ret = MteBlendProcessor.nativeBlendDraw(bmp1.nativeInstance(), path, mode);
            // Elapsed time is read only after this message is built, so the logged figure covers
            // building it as well as the native call.
            StringBuilder builder = new StringBuilder("effectcore blendDraw(").append(bmp1.getWidth()).append("*")
                    .append(bmp1.getHeight()).append(") use");
            FaceTimingLogger.logElapsedTime(System.currentTimeMillis() - timeBef, " ms", NDebug.TAG, builder);
        } else {
            NDebug.e(NDebug.TAG, "ERROR: bitmap or material == null");
        }
        return ret;
    }

    /**
     * Same flow for an Android Bitmap, which is passed to native code directly instead of as a
     * handle.
     */
    public static boolean blendDraw(Bitmap bmp1, String path, int mode) {
        boolean ret = false;
        if (bmp1 != null && path != null) {
            long timeBef = System.currentTimeMillis();
            ret = MteBlendProcessor.nativeBlendDrawBitmap(bmp1, path, mode);
            StringBuilder builder = new StringBuilder("effectcore blendDraw(").append(bmp1.getWidth()).append("*")
                    .append(bmp1.getHeight()).append(") use");
            FaceTimingLogger.logElapsedTime(System.currentTimeMillis() - timeBef, " ms", NDebug.TAG, builder);
        } else {
            NDebug.e(NDebug.TAG, "ERROR: bitmap or material == null");
        }
        return ret;
    }

    /**
     * mode takes one of the constants above; this form receives a handle, while
     * nativeBlendDrawBitmap receives the Bitmap object itself.
     */
    private static native boolean nativeBlendDraw(long bmp1, String materialPath, int mode);

    private static native boolean nativeBlendDrawBitmap(Bitmap bmp1, String materialPath, int mode);
}
