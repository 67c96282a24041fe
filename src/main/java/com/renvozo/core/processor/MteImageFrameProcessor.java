/*
 * Draws frames onto images through three native calls: a coloured frame for either a NativeBitmap
 * handle or an Android Bitmap, and a simple frame with a base width and height. Each method
 * rejects a null image or frame string with an error log and false. Otherwise it times the native
 * call and logs the elapsed milliseconds with the image width and height. The frame string and
 * colour reach native code unchanged.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.renvozo.core.NativeBaseClass;
import com.renvozo.core.face.FaceTimingLogger;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

/**
 * 图片带有框效果的处理.
 * 
 */
public class MteImageFrameProcessor extends NativeBaseClass {
    public static boolean drawColorFrame(NativeBitmap image, String frame, int frameColor) {
        if (image != null && frame != null) {
            // The timer brackets only the native call; the width and height are read afterwards
            // just for the log line.
            long start = System.currentTimeMillis();
            boolean result = nativeDrawColorFrame(image.nativeInstance(), frame, frameColor);
            FaceTimingLogger.logElapsedTime(System.currentTimeMillis() - start, " ms", NDebug.TAG,
                    new StringBuilder("effectcore drawColorFrame(").append(image.getWidth()).append("*")
                            .append(image.getHeight()).append(") use"));

            return result;
        }

        NDebug.e(NDebug.TAG, "ERROR: image or material == null");
        return false;
    }

    /**
     * baseWidth and baseHeight go to native code as given, with no range check here.
     */
    public static boolean drawSimpleFrame(NativeBitmap image, String frame, int baseWidth, int baseHeight) {
        if (image != null && frame != null) {
            long start = System.currentTimeMillis();
            boolean result = nativeDrawSimpleFrame(image.nativeInstance(), frame, baseWidth, baseHeight);
            FaceTimingLogger.logElapsedTime(System.currentTimeMillis() - start, " ms", NDebug.TAG,
                    new StringBuilder("effectcore drawSimpleFrame(").append(image.getWidth()).append("*")
                            .append(image.getHeight()).append(") use"));

            return result;
        }

        NDebug.e(NDebug.TAG, "ERROR: image or material == null");
        return false;
    }

    /**
     * Same flow as the handle overload, but the Bitmap object itself crosses into native code
     * through the bitmap-specific function.
     */
    public static boolean drawColorFrame(Bitmap inBitmap, String frame, int frameColor) {
        if (inBitmap != null && frame != null) {
            long start = System.currentTimeMillis();
            boolean result = nativeDrawColorFrameBitmap(inBitmap, frame, frameColor);
            FaceTimingLogger.logElapsedTime(System.currentTimeMillis() - start, " ms", NDebug.TAG,
                    new StringBuilder("effectcore drawColorFrame(").append(inBitmap.getWidth()).append("*")
                            .append(inBitmap.getHeight()).append(") use"));

            return result;
        }

        NDebug.e(NDebug.TAG, "ERROR: bitmap or material == null");
        return false;
    }

    private static native boolean nativeDrawColorFrame(long image, String frame, int jfcolor);

    private static native boolean nativeDrawSimpleFrame(long image, String frame, int baseWidth, int baseHeight);

    private static native boolean nativeDrawColorFrameBitmap(Bitmap inBitmap, String frame, int jfcolor);
}
