/*
 * Whitens teeth by running a fixed lookup-table filter over an image, or runs a native automatic
 * teeth pass driven by interpolated points and a strength ratio. Each operation has one overload
 * for a NativeBitmap, passed to native code by its handle, and one for an Android Bitmap, passed
 * directly. Every method rejects a null image by logging and returning false, then times the work
 * in wall-clock milliseconds and logs the image size and elapsed time through FaceTimingLogger.
 * For video input, the automatic pass first checks face landmarks and skips the native work when
 * they stray out of frame.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.lormeren.video.analytics.MediaUtils;
import com.renvozo.core.NativeBaseClass;
import com.renvozo.core.face.BitmapTimingLogger;
import com.renvozo.core.face.FaceTimingLogger;
import com.renvozo.core.face.InterPoint;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

import java.util.ArrayList;

public class TeethBeautyProcessor extends NativeBaseClass {
    /**
     * Asset path of the lookup table that both whiteProc overloads hand to
     * FilterProcessor.renderLutProc, so changing it changes the whitening mapping for both image
     * types.
     */
    private static final String lut_teeth = "style/whiteLut";

    private static native boolean nativeAutoTeethBeautyOptim(long imageInstance, long pointInstance, float ratio);

    private static native boolean nativeAutoTeethBeautyOptim_bitmap(Bitmap bitmap, long pointInstance, float ratio);

    public static boolean whiteProc(NativeBitmap image) {
        long startTime = System.currentTimeMillis();
        if (image != null) {
            // Strength 1.0f applies the table in full, and the returned flag becomes this method's
            // result unchanged.
            boolean result = FilterProcessor.renderLutProc(image, lut_teeth, 1.0f);
            long endTime = System.currentTimeMillis();
            StringBuilder stringBuilder = new StringBuilder("effectcore TeethBeautyProcessor(");
            FaceTimingLogger.appendAndLog(MediaUtils.appendBitmapSize(image, stringBuilder, "*", ") use", endTime, startTime), " ms", NDebug.TAG, stringBuilder);
            return result;
        }
        NDebug.e(NDebug.TAG, "ERROR:TeethBeautyProc whiteProc,input image is null");
        return false;
    }

    public static boolean whiteProc(Bitmap bitmap) {
        long startTime = System.currentTimeMillis();
        if (bitmap != null) {
            // Same table and strength as the NativeBitmap overload, so both image types get
            // identical whitening.
            boolean result = FilterProcessor.renderLutProc(bitmap, lut_teeth, 1.0f);
            long endTime = System.currentTimeMillis();
            StringBuilder stringBuilder = new StringBuilder("effectcore TeethBeautyProcessor(");
            FaceTimingLogger.appendAndLog(BitmapTimingLogger.appendBitmapSizeAndElapsed(bitmap, stringBuilder, "*", ") use", endTime, startTime), " ms", NDebug.TAG, stringBuilder);
            return result;
        }
        NDebug.e(NDebug.TAG, "ERROR:TeethBeautyProc whiteProc,input image is null");
        return false;
    }

    /**
     * Returns false without calling native code when the image is null or the landmark check
     * vetoes the pass, and otherwise returns the native result. A null interPoint is sent as
     * handle 0, and ratio is forwarded untouched.
     */
    public static boolean autoTeethBeautyOptim(NativeBitmap image, InterPoint interPoint, FaceData data, float ratio, boolean isVideo) {
        if (image != null) {
            boolean result = false;
            long startTime = System.currentTimeMillis();
            boolean dobeauty = true;
            // Skip when any landmark from index 84 on lies outside the normalized image area
            if (isVideo && data != null && data.getFaceCount() > 0) {
                int faceCount = data.getFaceCount();
                for (int i = 0; i < faceCount; i++) {
                    // Landmarks come back as ratios of the image size, so 0 to 1 on both axes is
                    // inside the frame. For example, a point at (1.02, 0.5) lies past the right
                    // edge and cancels the pass for the whole image, even if only one of several
                    // faces has it.
                    ArrayList<PointF> nowpointf = data.getFaceLandmarkRatio(i, 2);
                    for (int j = 84; j < nowpointf.size(); j++) {
                        PointF nowf_ = nowpointf.get(j);
                        // Once set to false, dobeauty never returns to true, and scanning
                        // continues over the remaining points and faces.
                        if (nowf_.x < 0.0f || nowf_.y < 0.0f || nowf_.x > 1.0f || nowf_.y > 1.0f) {
                            dobeauty = false;
                        }
                    }
                }
            }
            if (dobeauty) {
                result = nativeAutoTeethBeautyOptim(image.nativeInstance(), interPoint == null ? 0 : interPoint.nativeInstance(), ratio);
            }
            // Timing is logged whether or not the native pass ran, so a skipped frame shows a
            // near-zero time.
            long endTime = System.currentTimeMillis();
            StringBuilder stringBuilder = new StringBuilder("effectcore autoTeethBeautyOptim(");
            FaceTimingLogger.appendAndLog(MediaUtils.appendBitmapSize(image, stringBuilder, "*", ") use", endTime, startTime), " ms", NDebug.TAG, stringBuilder);
            return result;
        }
        NDebug.i(NDebug.TAG, "effectcore autoTeethBeautyOptim bitmap is null.");
        return false;
    }

    /**
     * Bitmap twin of the NativeBitmap overload, with the same null handling, landmark veto and
     * logging, but the Bitmap object itself goes to the native method.
     */
    public static boolean autoTeethBeautyOptim(Bitmap image, InterPoint interPoint, FaceData data, float ratio, boolean isVideo) {
        if (image != null) {
            boolean result = false;
            long startTime = System.currentTimeMillis();
            boolean dobeauty = true;
            // Skip when any landmark from index 84 on lies outside the normalized image area
            if (isVideo && data != null && data.getFaceCount() > 0) {
                int faceCount = data.getFaceCount();
                for (int i = 0; i < faceCount; i++) {
                    ArrayList<PointF> nowpointf = data.getFaceLandmarkRatio(i, 2);
                    for (int j = 84; j < nowpointf.size(); j++) {
                        PointF nowf_ = nowpointf.get(j);
                        if (nowf_.x < 0.0f || nowf_.y < 0.0f || nowf_.x > 1.0f || nowf_.y > 1.0f) {
                            dobeauty = false;
                        }
                    }
                }
            }
            if (dobeauty) {
                result = nativeAutoTeethBeautyOptim_bitmap(image, interPoint == null ? 0 : interPoint.nativeInstance(), ratio);
            }
            long endTime = System.currentTimeMillis();
            StringBuilder stringBuilder = new StringBuilder("effectcore autoTeethBeautyOptim(");
            FaceTimingLogger.appendAndLog(BitmapTimingLogger.appendBitmapSizeAndElapsed(image, stringBuilder, "*", ") use", endTime, startTime), " ms", NDebug.TAG, stringBuilder);
            return result;
        }
        NDebug.i(NDebug.TAG, "effectcore autoTeethBeautyOptim bitmap is null.");
        return false;
    }
}
