/*
 * Java wrapper around one native segmentation object whose handle is kept in nativeImageSegment.
 * The constructor creates the handle and setImage loads an image with optional face data and
 * points. addPoints, undo, redo, reset and setBrushRadius then act on that same object, and
 * finalize releases it. The static helpers work on bitmaps or image handles only and do not use
 * the instance handle.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.renvozo.core.NativeBaseClass;
import com.renvozo.core.face.InterPoint;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NativeBitmap;

import java.util.ArrayList;

public class ImageSegment extends NativeBaseClass {

    /**
     * Creation runs through trySyncRunNativeMethod, inherited from NativeBaseClass; the handle is
     * assigned only if that helper runs the Runnable, otherwise it keeps its default of 0.
     */
    public ImageSegment() {
        trySyncRunNativeMethod(new Runnable() {
            @Override
            public void run() {
                nativeImageSegment = createNativeHandle();
            }
        });
    }

    /**
     * Public and static, so callers can obtain a separate native handle that no ImageSegment owns
     * or finalizes.
     */
    public static long createNativeHandle() {
        return nativeCreate();
    }

    private static native long nativeCreate();

    private static native double nativeInitWithImage(long nativeImageSegment, long image, long faceData, long points, int begin, int end,
                                                     int brushRadius, int resizeScale, int thread_num, boolean is_batch, boolean isAlphaChannel);

    private static native boolean nativeUndo(long nativeImageSegment, Bitmap mat, int brushRadius);

    private static native boolean nativeRedo(long nativeImageSegment, Bitmap mat, int brushRadius);

    private static native boolean nativeAddPoints(long nativeImageSegment, float[] points, boolean isNegative, boolean isBatch, Bitmap mask,
                                                  Bitmap mat);

    private static native void nativeGetMaskWithFocus(long image, float xPos, float yPos);

    private static native void nativeReset(long nativeImageSegment);

    private static native void finalizer(long nativeImageSegment);

    private static native void nativeSetBrushRadius(long nativeImageSegment, int brushRadius);

    private static native void nativeProcessMaskToAlpha(Bitmap mask);

    private static native void nativeProcessMaskToAlphaByColor(Bitmap mask, int color);

    /**
     * Returns 0 without touching the native object when image is null; a null faceData or
     * interPoint is sent as handle 0 instead of being rejected.
     */
    public double setImage(NativeBitmap image, FaceData faceData, InterPoint interPoint, int begin, int end, int brushRadius, int resizeScale,
                           int thread_num, boolean is_batch, boolean isAlphaChannel) {
        if (image != null) {
            return nativeInitWithImage(nativeImageSegment, image.nativeInstance(), faceData == null ? 0 : faceData.nativeInstance(),
                    interPoint == null ? 0 : interPoint.nativeInstance(), begin, end, brushRadius, resizeScale, thread_num, is_batch, isAlphaChannel);
        }
        return 0;
    }

    /**
     * Returns false without a native call when mat is null; redo follows the same rule.
     */
    public boolean undo(Bitmap mat, int brushRadius) {
        if (mat != null) {
            return nativeUndo(nativeImageSegment, mat, brushRadius);
        }
        return false;
    }

    public boolean redo(Bitmap mat, int brushRadius) {
        if (mat != null) {
            return nativeRedo(nativeImageSegment, mat, brushRadius);
        }
        return false;
    }

    /**
     * Flattens the points into an x, y, x, y array, two floats per point, and returns false
     * without a native call when points is null. An empty list still reaches the native side, as
     * an empty array.
     */
    public boolean addPoints(ArrayList<PointF> points, boolean isNegative, boolean isBatch, Bitmap mask, Bitmap mat) {
        boolean result = false;

        // Starts at (0, 0), so null entries at the head of the list become (0, 0). Example: [null,
        // (1, 2), null] becomes [0, 0, 1, 2, 1, 2].
        PointF pointF = new PointF(0, 0);

        if (points != null) {
            float[] pointsFloat = new float[points.size() * 2];

            for (int i = 0; i < points.size(); i++) {
                PointF point = points.get(i);
                // A null entry repeats the previous point
                if (point != null) {
                    pointF = point;
                }
                pointsFloat[2 * i] = pointF.x;
                pointsFloat[2 * i + 1] = pointF.y;
            }
            result = nativeAddPoints(nativeImageSegment, pointsFloat, isNegative, isBatch, mask, mat);
        }

        return result;
    }

    /**
     * Static, and works on the image handle alone, so it needs no ImageSegment instance.
     */
    public static void getMaskWithFocus(NativeBitmap image, float xPos, float yPos) {
        if (image != null) {
            nativeGetMaskWithFocus(image.nativeInstance(), xPos, yPos);
        }
    }

    public void reset() {
        nativeReset(nativeImageSegment);
    }

    public void setBrushRadius(int brushRadius) {
        nativeSetBrushRadius(nativeImageSegment, brushRadius);
    }

    public static void processMaskToAlpha(Bitmap mask) {
        nativeProcessMaskToAlpha(mask);
    }

    public static void processMaskToAlphaByColor(Bitmap mask, int color) {
        nativeProcessMaskToAlphaByColor(mask, color);
    }

    /**
     * Frees the native object when the wrapper is collected; super.finalize sits in finally so it
     * still runs if the native release throws.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            finalizer(nativeImageSegment);
        } finally {
            super.finalize();
        }
    }

    /**
     * Stays 0 until the constructor's Runnable sets it; every instance method passes it without a
     * check.
     */
    protected long nativeImageSegment;
}
