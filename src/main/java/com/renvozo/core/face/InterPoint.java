/*
 * Wraps a native landmark object by a long handle created in the constructor and freed in
 * finalize. The run overloads take an image size (from FaceData's detect size, from a
 * NativeBitmap, or given directly) or an Android Bitmap. They pass it with the FaceData's native
 * handle to native code and log the elapsed milliseconds. getLandmarks reads native points back
 * for one index as PointF pairs, and reset passes a FaceData to the native reset.
 */
package com.renvozo.core.face;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.renvozo.core.NativeBaseClass;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

import java.util.ArrayList;

public class InterPoint extends NativeBaseClass {
    /**
     * Handle given to every native call here; it stays 0 if the constructor's Runnable never ran.
     */
    protected long nativeInstance;

    public InterPoint() {
        trySyncRunNativeMethod(new Runnable() {
            @Override
            public void run() {
                nativeInstance = createNativeInstance();
            }
        });
    }

    public static long createNativeInstance() {
        return nativeCreate();
    }

    @Override
    public void finalize() throws Throwable {
        try {
            NDebug.e(NDebug.TAG, "java finalize InterPoint obj address=" + nativeInstance);
            finalizer(nativeInstance);
        } finally {
            super.finalize();
        }
    }

    public ArrayList<PointF> getLandmarks(final int aindex, PointType apoints) {
        ArrayList<PointF> result = null;
        // A null type falls back to TYPE_171, so getLandmarks(0, null) sends the point value 171
        // to native code.
        int points = PointType.TYPE_171.nativeInt;
        if (apoints != null) {
            points = apoints.nativeInt;
        }
        final float[] allpoints = nativeGetPoints(this.nativeInstance, aindex, points);
        // Null or empty native output yields null. Otherwise the floats pair as x,y, so 342 floats
        // give 171 points and an odd trailing float is dropped. add(i, ...) appends, because i
        // always equals the list size.
        if (allpoints != null && allpoints.length > 0) {
            result = new ArrayList<PointF>();
            for (int i = 0; i < allpoints.length / 2; i++) {
                PointF point = new PointF(allpoints[2 * i], allpoints[2 * i + 1]);
                result.add(i, point);
            }
        }
        return result;
    }

    public boolean reset(final FaceData aFaceData) {
        boolean result = false;
        // aFaceData is dereferenced without a check, so it must be non-null; the result is
        // whatever native reset returns.
        result = nativeReset(this.nativeInstance, aFaceData.nativeInstance());
        return result;
    }

    public boolean run(final FaceData aFaceData) {
        boolean result = false;
        long startTime = System.currentTimeMillis();
        int w = aFaceData.getDetectWidth();
        int h = aFaceData.getDetectHeight();
        // Only the FaceData's detect size is checked; a non-positive width or height logs an error
        // and returns false without native work.
        if (w > 0 && h > 0) {
            result = nativeRun(this.nativeInstance, w, h, aFaceData.nativeInstance());
            long endTime = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore run 3 InterPoint(" + w + "*" + h + ") use" + (endTime - startTime) + " ms");
        } else {
            NDebug.e(NDebug.TAG, "effectcore InterPoint run with faceData fail");
        }
        return result;
    }

    public boolean run(final NativeBitmap abitmap, final FaceData aFaceData) {
        boolean result = false;
        long startTime = System.currentTimeMillis();
        int w = 0;
        int h = 0;
        // Only the bitmap's size reaches native code, not its pixels; a null bitmap returns false
        // with nothing logged.
        if (abitmap != null) {
            w = abitmap.getWidth();
            h = abitmap.getHeight();
            result = nativeRun(this.nativeInstance, w, h, aFaceData.nativeInstance());
            long endTime = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore InterPoint(" + w + "*" + h + ") use" + (endTime - startTime) + " ms");
        }
        return result;
    }

    public boolean run(final Bitmap abitmap, final FaceData aFaceData) {
        boolean result = false;
        long startTime = System.currentTimeMillis();
        int w = 0;
        int h = 0;
        if (abitmap != null) {
            w = abitmap.getWidth();
            h = abitmap.getHeight();
            // Unlike the other overloads, this one passes the Bitmap object itself to native code.
            result = nativeRunBitmap(this.nativeInstance, abitmap, aFaceData.nativeInstance());
            long endTime = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore InterPoint(" + w + "*" + h + ") use" + (endTime - startTime) + " ms");
        }
        return result;
    }

    public boolean run(final int aWidth, final int aHeight, final FaceData aFaceData) {
        boolean result = false;
        long startTime = System.currentTimeMillis();
        // Non-positive sizes are rejected before any native call, so 0x480 logs an error and
        // returns false.
        if (aWidth > 0 && aHeight > 0) {
            result = nativeRun(this.nativeInstance, aWidth, aHeight, aFaceData.nativeInstance());
            long endTime = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore run 2 InterPoint(" + aWidth + "*" + aHeight + ") use" + (endTime - startTime) + " ms");
        } else {
            NDebug.e(NDebug.TAG, "effectcore InterPoint run imageWidth imageHeight fail");
        }
        return result;
    }

    /**
     * Raw handle for callers; it is freed in finalize, so it must not be used after this object is
     * finalized.
     */
    public long nativeInstance() {
        return this.nativeInstance;
    }

    private static native long nativeCreate();

    private static native void finalizer(long nativeinstance);

    private static native boolean nativeRun(long nativeinstance, final int width, final int height, final long facedata);

    private static native boolean nativeRunBitmap(long nativeinstance, Bitmap bitmap, final long facedata);

    private static native float[] nativeGetPoints(long nativeinstance, final int aindex, final int apoints);

    private static native boolean nativeReset(long nativeinstance, final long facedata);

    public enum PointType {

        TYPE_171(171), TYPE_211(211), TYPE_310(310),;

        /**
         * The value getLandmarks sends to native code as its point-type argument.
         */
        final int nativeInt;

        PointType(final int ni) {
            this.nativeInt = ni;
        }
    }
}
