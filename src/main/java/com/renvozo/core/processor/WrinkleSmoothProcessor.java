/*
 * Wraps four native wrinkle routines: a smoothing pass that takes a non-skin bitmap and a progress
 * value for either a NativeBitmap handle or an Android Bitmap, plus automatic and manual cleaners
 * that work on a Bitmap with a skin bitmap. Each wrapper checks its bitmap arguments for null,
 * logging an error and returning false if one is missing. It then calls the native routine and
 * logs the image width, height and elapsed milliseconds at debug level. The native boolean is
 * returned as it is.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.renvozo.core.NativeBaseClass;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class WrinkleSmoothProcessor extends NativeBaseClass {
    private static native boolean nativeWrinkleCleanerAuto_bitmap(Bitmap bitmap, Bitmap skin, Bitmap nonSkin, long faceDataInstance, int level);

    private static native boolean nativeWrinkleCleanerManual_bitmap(Bitmap bitmap, Bitmap skin, int left, int top, int width, int height, int level);

    private static native boolean nativeWrinkleSmooth(long bitmapInstance, Bitmap nonSkin, int smoothProgress);

    private static native boolean nativeWrinkleSmooth_bitmap(Bitmap bitmap, Bitmap nonSkin, int smoothProgress);

    /**
     * Both bitmaps are required. The NativeBitmap reaches native code by its handle, while nonSkin
     * and smoothProgress are passed unchanged.
     */
    public static boolean wrinkleSmooth(NativeBitmap bitmap, Bitmap nonSkin, int smoothProgress) {
        if (bitmap == null || nonSkin == null) {
            NDebug.e("jdoe", "ERROR:WrinkleSmoothProcessor wrinkleSmooth data is null");
            return false;
        }
        long start = System.currentTimeMillis();
        boolean result = nativeWrinkleSmooth(bitmap.nativeInstance(), nonSkin, smoothProgress);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("WrinkleSmoothProcessor wrinkleSmooth (");
        stringBuilder.append(bitmap.getWidth());
        stringBuilder.append(",");
        stringBuilder.append(bitmap.getHeight());
        stringBuilder.append(") use ");
        // Elapsed time is read here, after the native call returns, so it covers the native work.
        // For example, a 1080x1920 image taking 35 ms logs "(1080,1920) use 35ms".
        stringBuilder.append(System.currentTimeMillis() - start);
        stringBuilder.append("ms");
        NDebug.d("jdoe", stringBuilder.toString());
        return result;
    }

    /**
     * Same contract as the NativeBitmap overload, except that the Bitmap is handed to native code
     * directly and its log line has no space before "use".
     */
    public static boolean wrinkleSmooth(Bitmap bitmap, Bitmap nonSkin, int smoothProgress) {
        if (bitmap == null || nonSkin == null) {
            NDebug.e("jdoe", "ERROR:WrinkleSmoothProcessor wrinkleSmooth data is null");
            return false;
        }
        long start = System.currentTimeMillis();
        boolean result = nativeWrinkleSmooth_bitmap(bitmap, nonSkin, smoothProgress);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("WrinkleSmoothProcessor wrinkleSmooth (");
        stringBuilder.append(bitmap.getWidth());
        stringBuilder.append(",");
        stringBuilder.append(bitmap.getHeight());
        stringBuilder.append(")use ");
        stringBuilder.append(System.currentTimeMillis() - start);
        stringBuilder.append("ms");
        NDebug.d("jdoe", stringBuilder.toString());
        return result;
    }

    /**
     * The three bitmaps are required, but a null faceData is sent as handle 0, and level is
     * forwarded as given.
     */
    public static boolean wrinkleCleanerAuto(Bitmap bitmap, Bitmap skin, Bitmap nonSkin, FaceData faceData, int level) {
        if (bitmap == null || skin == null || nonSkin == null) {
            NDebug.e("jdoe", "ERROR:wrinkleCleanerAuto, image is null");
            return false;
        }
        long start = System.currentTimeMillis();
        boolean result = nativeWrinkleCleanerAuto_bitmap(bitmap, skin, nonSkin, faceData != null ? faceData.nativeInstance() : 0, level);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("wrinkleCleanerAuto (");
        stringBuilder.append(bitmap.getWidth());
        stringBuilder.append(",");
        stringBuilder.append(bitmap.getHeight());
        stringBuilder.append(")use ");
        stringBuilder.append(System.currentTimeMillis() - start);
        stringBuilder.append("ms");
        NDebug.d("jdoe", stringBuilder.toString());
        return result;
    }

    /**
     * eyeRect is unpacked into left, top, width and height, so Rect(10, 20, 110, 70) becomes 10,
     * 20, 100, 50, because width() is right minus left and height() is bottom minus top.
     */
    public static boolean wrinkleCleanerManual(Bitmap bitmap, Bitmap skin, Rect eyeRect, int level) {
        if (bitmap == null || skin == null) {
            NDebug.e("jdoe", "ERROR:wrinkleCleanerManual, image is null");
            return false;
        }
        long start = System.currentTimeMillis();
        boolean result = nativeWrinkleCleanerManual_bitmap(bitmap, skin, eyeRect.left, eyeRect.top, eyeRect.width(), eyeRect.height(), level);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("wrinkleCleanerManual (");
        stringBuilder.append(bitmap.getWidth());
        stringBuilder.append(",");
        stringBuilder.append(bitmap.getHeight());
        stringBuilder.append(")use ");
        stringBuilder.append(System.currentTimeMillis() - start);
        stringBuilder.append("ms");
        // The debug line follows the same size-and-time pattern as the other wrappers, for example
        // "wrinkleCleanerManual (1080,1920)use 35ms".
        NDebug.d("jdoe", stringBuilder.toString());
        return result;
    }
}
