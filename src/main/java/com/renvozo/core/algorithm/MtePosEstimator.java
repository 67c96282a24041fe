/*
 * Wraps a native point-mapping object held by a long handle: the constructor creates it through
 * NativeBaseClass.trySyncRunNativeMethod, and finalize releases it. initRefMapPoints hands the
 * native side matching reference and destination point lists as flat x,y float arrays.
 * mappingWithPoints sends source points the same way and turns the returned floats back into
 * PointF pairs.
 */
package com.renvozo.core.algorithm;

import android.graphics.PointF;

import com.renvozo.core.NativeBaseClass;
import com.renvozo.core.types.NDebug;

import java.util.ArrayList;

public class MtePosEstimator extends NativeBaseClass {
    /**
     * Native handle passed first to every native call; it keeps the default 0 until the
     * constructor's Runnable stores the created value.
     */
    private long nativeInstance;

    public MtePosEstimator() {
        NativeBaseClass.trySyncRunNativeMethod(new Runnable() {
            @Override
            public void run() {
                setNativeInstance(MtePosEstimator.this, createNativeInstance());
            }
        });
    }

    /**
     * Static setter, so the anonymous Runnable in the constructor can write the handle into the
     * enclosing instance.
     */
    public static void setNativeInstance(MtePosEstimator posEsti, long nativeinstance) {
        posEsti.nativeInstance = nativeinstance;
    }

    public static long createNativeInstance() {
        return nativeCreate();
    }

    @Override
    public void finalize() throws Throwable {
        // The native release is tried first; super.finalize sits in finally, so it still runs if
        // logging or the release throws.
        try {
            NDebug.e(NDebug.TAG, "java finalize MtePosEstimator obj address=" + nativeInstance);
            finalizer(nativeInstance);
        } finally {
            super.finalize();
        }
    }

    public boolean initRefMapPoints(ArrayList<PointF> refpoints, ArrayList<PointF> dstPoints) {
        boolean result = false;
        // Returns false without calling native code unless both lists are non-null, non-empty and
        // of equal length.
        if(refpoints != null && refpoints.size() > 0 && dstPoints != null && dstPoints.size() > 0 && refpoints.size() == dstPoints.size()) {
            float[] refPointsArray = new float[2 * refpoints.size()];
            float[] dstPointsArray = new float[2 * dstPoints.size()];
            PointF validRefPoint = new PointF(.0f, .0f);
            PointF validDstPoint = new PointF(.0f, .0f);
            for (int i = 0; i < refpoints.size(); i++) {
                PointF rfPoint = refpoints.get(i);
                PointF dtPoint = dstPoints.get(i);
                // A null entry repeats the last non-null point of its own list, or (0,0) before
                // there is one, so refs [null, (3,4), null] flatten to [0,0,3,4,3,4]. The two
                // lists are filled independently, unlike mappingWithPoints, which never carries a
                // point forward.
                if (rfPoint != null) {
                    validRefPoint = rfPoint;
                }
                if (dtPoint != null) {
                    validDstPoint = dtPoint;
                }
                refPointsArray[2 * i] = validRefPoint.x;
                refPointsArray[2 * i + 1] = validRefPoint.y;
                dstPointsArray[2 * i] = validDstPoint.x;
                dstPointsArray[2 * i + 1] = validDstPoint.y;
            }
            result = nativeInitMapPoints(this.nativeInstance, refPointsArray, dstPointsArray);
        }
        return result;
    }

    public ArrayList<PointF> mappingWithPoints(ArrayList<PointF> srcPoints) {
        ArrayList<PointF> result = null;
        if(srcPoints != null && srcPoints.size() > 0) {
            float[] refPointsArray = new float[2 * srcPoints.size()];
            PointF validRefPoint = new PointF(.0f, .0f);
            for (int i = 0; i < srcPoints.size(); i++) {
                PointF rfPoint = srcPoints.get(i);
                // missing points map to the origin
                if (rfPoint == null) {
                    rfPoint = validRefPoint;
                }
                refPointsArray[2 * i] = rfPoint.x;
                refPointsArray[2 * i + 1] = rfPoint.y;
            }
            float[] resultpoints = nativeMappingTransPoints(this.nativeInstance, refPointsArray);
            // Null, empty or one-float results give null. Otherwise the output has length/2
            // points, so 6 floats give 3 points and an odd trailing float is dropped. The count
            // follows the native array, not srcPoints.
            if(resultpoints != null && resultpoints.length > 1) {
                result = new ArrayList<PointF>();
                for (int i = 0; i < resultpoints.length / 2; i++) {
                    PointF point = new PointF(resultpoints[2 * i], resultpoints[2 * i + 1]);
                    result.add(point);
                }
            }
        }
        return result;
    }


    private static native long nativeCreate();

    private static native void finalizer(long nativeinstance);

    private static native boolean nativeInitMapPoints(long nativeinstance, float[] refPoints, float[] dstPoints);

    private static native float[] nativeMappingTransPoints(long nativeinstance, float[] srcPoints);

}
