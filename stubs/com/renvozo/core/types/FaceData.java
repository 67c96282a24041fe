// Stand-in for the native image SDK's face result (com.renvozo.core.types.FaceData, filled by its
// native face detector, which no registry serves). Without that detector it holds no faces: the
// count is 0, the detected size 0x0 and no landmarks.
package com.renvozo.core.types;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class FaceData {
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    private final long handle = NEXT_HANDLE.getAndIncrement();
    private final ArrayList<ArrayList<PointF>> faces = new ArrayList<>();
    private int detectWidth;
    private int detectHeight;

    public long nativeInstance() {
        return handle;
    }

    public int getFaceCount() {
        return faces.size();
    }

    public int getDetectWidth() {
        return detectWidth;
    }

    public int getDetectHeight() {
        return detectHeight;
    }

    /** The landmarks of one face, as fractions of the detected size (a copy). */
    public ArrayList<PointF> getFaceLandmarkRatio(int faceIndex, int landmarkType) {
        ArrayList<PointF> result = new ArrayList<>();
        if (faceIndex < 0 || faceIndex >= faces.size() || detectWidth <= 0 || detectHeight <= 0) {
            return result;
        }
        for (PointF point : faces.get(faceIndex)) {
            result.add(new PointF(point.x / detectWidth, point.y / detectHeight));
        }
        return result;
    }
}
