/*
 * Slims the nose wings by passing an image, its landmark points, its face data and a strength
 * value d to native code. One overload takes a NativeBitmap handle and the other an Android
 * Bitmap. Both reject a missing image, landmarks or face data with an error log and false.
 * Otherwise they log the native call's duration and the image size at debug level.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.renvozo.core.NativeBaseClass;
import com.renvozo.core.face.InterPoint;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

/**
 * 瘦鼻.
 */
public class MteNoseBeautyProcessor extends NativeBaseClass {

    /**
     * d is passed through to native code with no range check here.
     */
    public static boolean zoomWingOfNose(NativeBitmap image, InterPoint mInterpoint, FaceData mFaceData, float d) {
        if (image == null || mInterpoint == null || mFaceData == null) {
            NDebug.e("ERROR:MteNoseBeautyProcessor zoomWingOfNose bitmap  is null or no face point");
            return false;
        }

        long start = System.currentTimeMillis();
        boolean result = nativeZoomWingOfNose(image.nativeInstance(), mInterpoint.nativeInstance(),
                mFaceData.nativeInstance(), d);
        long currtime = System.currentTimeMillis() - start;
        NDebug.d("lier", "MteNoseBeautyProcessor zoomWingOfNose (" + image.getWidth() + "," + image.getHeight()
                + ") use " + (currtime) + "ms");
        return result;
    }

    /**
     * Same checks and timing as the handle overload; the Bitmap object itself goes to the
     * bitmap-specific native function.
     */
    public static boolean zoomWingOfNose(Bitmap bitmap, InterPoint mInterpoint, FaceData mFaceData, float d) {
        if (bitmap == null || mInterpoint == null || mFaceData == null) {
            NDebug.e("ERROR:MteNoseBeautyProcessor zoomWingOfNose bitmap  is null or no face point");
            return false;
        }

        long start = System.currentTimeMillis();
        boolean result = nativeZoomWingOfNose_bitmap(bitmap, mInterpoint.nativeInstance(), mFaceData.nativeInstance(),
                d);
        long currtime = System.currentTimeMillis() - start;
        NDebug.d("lier", "MteNoseBeautyProcessor zoomWingOfNose (" + bitmap.getWidth() + "," + bitmap.getHeight()
                + ") use " + (currtime) + "ms");
        return result;
    }

    private static native boolean nativeZoomWingOfNose_bitmap(Bitmap image, long interPoint, long faceData, float f);

    private static native boolean nativeZoomWingOfNose(long image, long interPoint, long faceData, float f);
}
