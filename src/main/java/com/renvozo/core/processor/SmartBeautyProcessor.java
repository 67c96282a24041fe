/*
 * Applies a scene-dependent automatic enhancement to a NativeBitmap or an Android Bitmap. For
 * scenario 2, the person value, it uses face processing, but only when face data with at least one
 * face and an InterPoint are present. It then slims the face at the given level and runs lazy
 * beauty at a fixed strength of 1.0. Every other case, including a person scenario with no usable
 * face, goes to the native smart filter with the scenario and level. Each call is timed and
 * logged.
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

public class SmartBeautyProcessor extends NativeBaseClass {
    /**
     * Scenario codes passed straight to native code. SCENARIO_DEFOG, unlike the others, is an
     * instance field rather than static.
     */
    public static final int SCENARIO_AUTO = 1;
    public static final int SCENARIO_FOOD = 3;
    public static final int SCENARIO_NONE = 0;
    public static final int SCENARIO_PERSON = 2;
    public static final int SCENARIO_SCENE = 5;
    public static final int SCENARIO_STILL = 4;
    public final int SCENARIO_DEFOG = 6;

    private static native boolean nativeSmartFilter(long bitmap, int scenario, float level);

    private static native boolean nativeSmartFilter_bitmap(Bitmap bitmap, int scenario, float level);

    /**
     * The literal 2 is SCENARIO_PERSON. The returned result comes from lazyBeauty alone, and the
     * level is applied only to the slimming step.
     */
    public static boolean smartBeauty(NativeBitmap inputBmp, FaceData faceData, InterPoint ip, int scenario, float level) {
        boolean isSuccess;
        if (inputBmp == null) {
            NDebug.i(NDebug.TAG, "effectcore smartBeauty bitmap is null.");
            return false;
        }
        long begin = System.currentTimeMillis();
        if (scenario != 2 || faceData == null || faceData.getFaceCount() <= 0 || ip == null) {
            isSuccess = nativeSmartFilter(inputBmp.nativeInstance(), scenario, level);
        } else {
            FaceSlimProcessor.autoSlimFace(inputBmp, ip, level);
            isSuccess = BeautyProcessor.lazyBeauty(inputBmp, 1.0f);
        }
        long end = System.currentTimeMillis();
        String tag = NDebug.TAG;
        // Logged under the label simpleBeauty rather than smartBeauty.
        StringBuilder builder = new StringBuilder("effectcore simpleBeauty(");
        FaceTimingLogger.log(MediaUtils.appendBitmapSize(inputBmp, builder, "*", ") use", end, begin), " ms", tag, builder);
        return isSuccess;
    }

    /**
     * Same decision as the NativeBitmap form, with the Bitmap object passed to native code and the
     * log message built by BitmapTimingLogger.
     */
    public static boolean smartBeauty(Bitmap inputBmp, FaceData faceData, InterPoint ip, int scenario, float level) {
        boolean isSuccess;
        if (inputBmp == null) {
            NDebug.i(NDebug.TAG, "effectcore smartBeauty bitmap is null.");
            return false;
        }
        long begin = System.currentTimeMillis();
        if (scenario != 2 || faceData == null || faceData.getFaceCount() <= 0 || ip == null) {
            isSuccess = nativeSmartFilter_bitmap(inputBmp, scenario, level);
        } else {
            FaceSlimProcessor.autoSlimFace(inputBmp, ip, level);
            isSuccess = BeautyProcessor.lazyBeauty(inputBmp, 1.0f);
        }
        long end = System.currentTimeMillis();
        String tag = NDebug.TAG;
        StringBuilder builder = new StringBuilder("effectcore simpleBeauty(");
        FaceTimingLogger.log(BitmapTimingLogger.appendSizeAndTime(inputBmp, builder, "*", ") use", end, begin), " ms", tag, builder);
        return isSuccess;
    }
}
