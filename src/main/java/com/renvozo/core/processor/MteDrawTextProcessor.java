/*
 * Forwards the drawing of a text bitmap onto a destination image to native code with a position, x
 * and y scales and an alpha. One full overload takes the destination as a NativeBitmap handle and
 * the other as an Android Bitmap. The uniform-scale overloads pass one scale for both axes, and
 * the compiler picks the target from the declared type of the destination. Each full overload
 * returns false and logs an error when either bitmap is null; otherwise it returns the native
 * result and logs how long the call took.
 */
package com.renvozo.core.processor;

import com.renvozo.core.NativeBaseClass;
import com.renvozo.core.face.FaceTimingLogger;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

//** draw text image with some mode to dest bitmap Java wrapper class

public class MteDrawTextProcessor extends NativeBaseClass{

    /**
     * x, y, scaleX, scaleY and alpha reach native code unchanged; the elapsed time is read after
     * the message is built, so building it is counted too.
     */
    public static boolean drawTextWithMultiply(NativeBitmap dstBmp, android.graphics.Bitmap text, int x, int y, float scaleX, float scaleY, float alpha) {
        boolean ret = false;
        if (dstBmp != null && text != null) {
            long timeBef = System.currentTimeMillis();
            ret = MteDrawTextProcessor.nativeDrawTextWithMultiply(dstBmp.nativeInstance(), text, x, y, scaleX, scaleY, alpha);
            StringBuilder builder = new StringBuilder("effectcore drawTextWithMultiply(").append(dstBmp.getWidth())
                    .append("*").append(dstBmp.getHeight()).append(") use");
            FaceTimingLogger.logElapsedTime(System.currentTimeMillis() - timeBef, " ms", NDebug.TAG, builder);
        } else {
            NDebug.e(NDebug.TAG, "ERROR: srcBmp or dstBmp == null");
        }
        return ret;
    }

    /**
     * Uniform scale: scale 1.5 becomes scaleX 1.5 and scaleY 1.5 in the NativeBitmap overload.
     */
    public static boolean drawTextWithMultiply(NativeBitmap dstBmp, android.graphics.Bitmap text, int x, int y, float scale, float alpha) {
        return drawTextWithMultiply(dstBmp, text, x, y, scale, scale, alpha);
    }

    /**
     * Same shortcut for an Android Bitmap destination; because dstBmp is declared as Bitmap, this
     * call reaches the Bitmap version, not the handle one.
     */
    public static boolean drawTextWithMultiply(android.graphics.Bitmap dstBmp, android.graphics.Bitmap text, int x, int y, float scale, float alpha) {
        return drawTextWithMultiply(dstBmp, text, x, y, scale, scale, alpha);
    }

    /**
     * Same checks and timing as the NativeBitmap version, but the destination Bitmap goes to
     * nativeDrawTextWithMultiply_bitmap as an object.
     */
    public static boolean drawTextWithMultiply(android.graphics.Bitmap dstBmp, android.graphics.Bitmap text, int x, int y, float scaleX, float scaleY, float alpha) {
        boolean ret = false;
        if (dstBmp != null && text != null) {
            long timeBef = System.currentTimeMillis();
            ret = MteDrawTextProcessor.nativeDrawTextWithMultiply_bitmap(dstBmp, text, x, y, scaleX, scaleY, alpha);
            StringBuilder builder = new StringBuilder("effectcore drawTextWithMultiply(").append(dstBmp.getWidth())
                    .append("*").append(dstBmp.getHeight()).append(") use");
            FaceTimingLogger.logElapsedTime(System.currentTimeMillis() - timeBef, " ms", NDebug.TAG, builder);
        } else {
            NDebug.e(NDebug.TAG, "ERROR: srcBmp or dstBmp == null");
        }
        return ret;
    }

    private static native boolean nativeDrawTextWithMultiply(long dstBitmap, android.graphics.Bitmap text, int x, int y, float scaleX, float scaleY, float alpha);

    private static native boolean nativeDrawTextWithMultiply_bitmap(android.graphics.Bitmap dstBitmap, android.graphics.Bitmap text, int x, int y, float scaleX, float scaleY, float alpha);

}
