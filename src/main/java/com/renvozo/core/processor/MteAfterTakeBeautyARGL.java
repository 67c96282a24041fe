/*
 * Runs one native stretch effect that takes a whole FaceData rather than separate landmarks,
 * packing its scale factors into a float array and logging how long the call took.
 */
package com.renvozo.core.processor;

import com.lormeren.video.analytics.MediaUtils;
import com.renvozo.core.face.FaceTimingLogger;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class MteAfterTakeBeautyARGL {
    /**
     * img and faceData must be non-null, since nativeInstance() is called on both without a guard.
     */
    public static void runStretchEffect_MYXJ(NativeBitmap img, FaceData faceData, float faceFatScale, float stretchScale, float fatScale) {
        long timeBef = System.currentTimeMillis();
        float fs = faceFatScale;
        float fatS = fatScale;
        // Native code reads params by position: stretchScale, then faceFatScale twice, then
        // fatScale. For example faceFatScale 0.5, stretchScale 0.2 and fatScale 0.8 give {0.2,
        // 0.5, 0.5, 0.8}.
        float[] params = new float[]{stretchScale, fs, fs, fatS};
        nativeRunStretchEffect_MYXJ(img.nativeInstance(), faceData.nativeInstance(), params);
        long timeAfter = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore runStretchEffect_MYXJ(");
        FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(img, builder, "*", ") use", timeAfter, timeBef), " ms", NDebug.TAG, builder);
    }

    private static native boolean nativeRunStretchEffect_MYXJ(long bmp, long faceData, float[] params);
}
