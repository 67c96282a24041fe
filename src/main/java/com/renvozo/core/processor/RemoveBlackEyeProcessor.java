/*
 * Removes dark circles under the eyes through native code in three ways. Manual removal takes a
 * NativeBitmap handle or an Android Bitmap, each paired with a result preview Bitmap. Automatic
 * removal uses face data, landmark points and a strength value. Every method returns false with an
 * error log when the input image is null; otherwise it logs the elapsed time with the image size.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.renvozo.core.NativeBaseClass;
import com.renvozo.core.face.FaceTimingLogger;
import com.renvozo.core.face.InterPoint;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

/**
 * 消除黑眼圈.
 * 
 */
public class RemoveBlackEyeProcessor extends NativeBaseClass {
    
    public RemoveBlackEyeProcessor() {
       
    }

    public static boolean removeBlackEye(NativeBitmap image, Bitmap mResultPreview) {
        // The timer starts before the null check, so a successful run's logged time includes it;
        // the preview bitmap is passed on without any null check.
        long start = System.currentTimeMillis();
        if (image == null) {
            NDebug.e(NDebug.TAG, "ERROR:BlackEyeCleanProcessor removeBlackEye,input bitmap is null");
            return false;
        }

        boolean result = nativeRemoveBlackEye(image.nativeInstance(), mResultPreview);
        long end = System.currentTimeMillis();
        FaceTimingLogger.logElapsedTime(end - start, " ms", NDebug.TAG,
                new StringBuilder("effectcore removeBlackEye(").append(image.getWidth()).append("*")
                        .append(image.getHeight()).append(") use"));

        return result;
    }

    /**
     * The input Bitmap object itself goes to the bitmap-specific native function alongside the
     * preview.
     */
    public static boolean removeBlackEye(Bitmap bitmap, Bitmap mResultPreview) {
        long start = System.currentTimeMillis();
        if (bitmap == null) {
            NDebug.e(NDebug.TAG, "ERROR:BlackEyeCleanProcessor removeBlackEye,input bitmap is null");
            return false;
        }

        boolean result = nativeRemoveBlackEye_bitmap(bitmap, mResultPreview);
        long end = System.currentTimeMillis();
        FaceTimingLogger.logElapsedTime(end - start, " ms", NDebug.TAG,
                new StringBuilder("effectcore removeBlackEye(").append(bitmap.getWidth()).append("*")
                        .append(bitmap.getHeight()).append(") use"));

        return result;
    }

    public static boolean autoRemoveBlackEye(NativeBitmap image, FaceData currFaceData, InterPoint point, float strength) {
        long start = System.currentTimeMillis();
        if (image == null) {
            NDebug.e(NDebug.TAG, "ERROR:BlackEyeCleanProcessor autoRemoveBlackEye,input bitmap is null");

            return false;
        }

        // Missing face data or landmarks are sent as a 0 handle rather than rejected, so the
        // automatic path still reaches native code without them.
        boolean result = nativeAutoRemoveBlackEyeNew(image.nativeInstance(),
                currFaceData == null ? 0 : currFaceData.nativeInstance(),
                point == null ? 0 : point.nativeInstance(),
                strength);
        long end = System.currentTimeMillis();
        FaceTimingLogger.logElapsedTime(end - start, " ms", NDebug.TAG,
                new StringBuilder("effectcore autoRemoveBlackEye(").append(image.getWidth()).append("*")
                        .append(image.getHeight()).append(") use"));

        return result;
    }

    private static native boolean nativeRemoveBlackEye(long image, Bitmap mResultPreview);

    private static native boolean nativeRemoveBlackEye_bitmap(Bitmap image, Bitmap mResultPreview);

    /**
     * strength arrives here as d, unchanged from the caller.
     */
    private static native boolean nativeAutoRemoveBlackEyeNew(long image, long faces, long point, float d);
}
