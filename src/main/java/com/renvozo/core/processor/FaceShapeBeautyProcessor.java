/*
 * Runs a combined face reshape on one image: when the face data holds at least one face, it
 * derives landmarks with InterPoint.run, then applies the default eye zoom and face slim, both
 * with factor 0.5F, in that order. The returned value comes only from the slim step; a null image
 * returns false.
 */
package com.renvozo.core.processor;

import com.lormeren.video.analytics.MediaUtils;
import com.renvozo.core.NativeBaseClass;
import com.renvozo.core.face.FaceTimingLogger;
import com.renvozo.core.face.InterPoint;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class FaceShapeBeautyProcessor extends NativeBaseClass {

    public static boolean faceShapeBeauty(NativeBitmap input, FaceData data) {
        if (input == null) {
            NDebug.i(NDebug.TAG, "effectcore faceShapeBeauty bitmap is null.");
            return false;
        }
        long ms = System.currentTimeMillis();
        boolean ret = false;
        // With null data or zero faces no effect runs and false is returned, yet the elapsed time
        // is still logged.
        if ((data != null) && (data.getFaceCount() > 0)) {
            // A fresh InterPoint is built from this image and face data on every call, so both
            // effects work from the same landmarks.
            InterPoint interPoint = new InterPoint();
            interPoint.run(input, data);
            EyeZoomProcessor.autoZoomEye(input, interPoint, 0.5F);
            ret = FaceSlimProcessor.autoSlimFace(input, interPoint, 0.5F);
        }
        long endMs = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore faceShapeBeauty(");
        FaceTimingLogger.appendAndLog(
                MediaUtils.appendBitmapSize(input, builder, "*", ") use", endMs, ms), " ms",
                NDebug.TAG, builder);
        return ret;
    }
}
