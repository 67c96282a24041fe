/*
 * Wraps a native face-data object that is created with each instance and released in finalize.
 * Per-face getters and setters pass the native handle and a face index straight to native code.
 * The Java side only converts data: PointF arrays become interleaved x,y float arrays and back,
 * rectangles switch between left/top/width/height and left/top/right/bottom, and the enums switch
 * to and from their integer id. Landmark type 2 selects face landmarks, 4 the updated face
 * landmarks and 5 head landmarks.
 */
package com.renvozo.core;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.Keep;

import java.nio.ByteBuffer;

@Keep
public class MTRtEffectFaceData {
    /**
     * The landmark methods below pass these same numbers as literals, so a change here alone does
     * not change what they send.
     */
    private static final int LANDMARK_TYPE_2D = 2;
    private static final int LANDMARK_TYPE_2D_Update = 4;
    private static final int LANDMARK_TYPE_HEAD_2D = 5;
    /**
     * Allocated in the field initializer, so every construction creates native state before any
     * constructor code runs. It is released only in finalize, so its lifetime follows garbage
     * collection of this object.
     */
    protected final long nativeInstance = nativeCreate();

    /**
     * The id sent to native code differs from the ordinal because NONE is -1; for example
     * MTEYELID_DOUBLE has ordinal 2 but id 1.
     */
    public enum RtEffectEyelidType {
        MTEYELID_NONE(-1),
        MTEYELID_SINGLE(0),
        MTEYELID_DOUBLE(1),
        MTEYELID_DOUBLE_INSIDE(2);
        
        public int id;

        private RtEffectEyelidType(int id) {
            this.id = id;
        }

        /**
         * Switches on the public, mutable id rather than on the constant itself. A reassigned id
         * changes the printed name, and an id outside -1..2 falls back to the enum's own name.
         */
        public String toString() {
            switch (this.id) {
                case -1:
                    return "MTEYELID_NONE";
                case 0:
                    return "MTEYELID_SINGLE";
                case 1:
                    return "MTEYELID_DOUBLE";
                case 2:
                    return "MTEYELID_DOUBLE_INSIDE";
                default:
                    return super.toString();
            }
        }
    }

    /**
     * setGender sends id, and getGender maps 0 and 1 back to FEMALE and MALE; any other native
     * value, including -1, becomes UNDEFINE_GENDER.
     */
    public enum RtEffectGender {
        UNDEFINE_GENDER(-1),
        FEMALE(0),
        MALE(1);
        
        public int id;

        private RtEffectGender(int id) {
            this.id = id;
        }

        /**
         * Names come from id, as in RtEffectEyelidType, so an id outside -1..1 prints the enum's
         * own name.
         */
        public String toString() {
            switch (this.id) {
                case -1:
                    return "UNDEFINE_GENDER";
                case 0:
                    return "FEMALE";
                case 1:
                    return "MALE";
                default:
                    return super.toString();
            }
        }
    }

    /**
     * setRace sends id; getRace maps 0 to 2 back and turns any other native value into
     * UNDEFINE_SKIN_RACE.
     */
    public enum RtEffectRace {
        UNDEFINE_SKIN_RACE(-1),
        BLACK_SKIN_RACE(0),
        WHITE_SKIN_RACE(1),
        YELLOW_SKIN_RACE(2);
        
        public int id;

        private RtEffectRace(int id) {
            this.id = id;
        }

        public String toString() {
            switch (this.id) {
                case -1:
                    return "UNDEFINE_SKIN_RACE";
                case 0:
                    return "BLACK_SKIN_RACE";
                case 1:
                    return "WHITE_SKIN_RACE";
                case 2:
                    return "YELLOW_SKIN_RACE";
                default:
                    return super.toString();
            }
        }
    }

    /**
     * Releases the native object for the handle; finalize calls it once per instance.
     */
    private static native void finalizer(long instance);

    private static native void nativeClear(long instance);

    /**
     * Returns the handle that every other native call here takes as its first argument.
     */
    private static native long nativeCreate();

    private static native int nativeGetAge(long instance, int faceIndex);

    private static native int nativeGetDetectHeight(long instance);

    private static native int nativeGetDetectWidth(long instance);

    private static native int nativeGetFaceCount(long instance);

    private static native int nativeGetFaceID(long instance, int faceIndex);

    private static native float[] nativeGetFaceRect(long instance, int faceIndex);

    private static native int nativeGetGender(long instance, int faceIndex);

    private static native boolean nativeGetHasFaceLandmark2D_Update(long instance, int faceIndex);

    /**
     * Returns landmarks as a flat float array with x and y interleaved, for the given landmark
     * type and face.
     */
    private static native float[] nativeGetLandmark(long instance, int landmarkType, int faceIndex);

    private static native int nativeGetRace(long instance, int faceIndex);

    private static native void nativeSetAge(long instance, int faceIndex, int age);

    private static native void nativeSetDetectSize(long instance, int detectWidth, int detectHeight);

    private static native void nativeSetEyelidType(long instance, int faceIndex, int leftType, int rightType);

    private static native void nativeSetFaceCount(long instance, int faceCount);

    private static native void nativeSetFaceID(long instance, int faceIndex, int faceID);

    private static native void nativeSetFaceRect(long instance, int faceIndex, float[] rect);

    /**
     * The mask buffer comes before the face index here, while the public setFullFaceMask takes the
     * face index first.
     */
    private static native void nativeSetFullFaceMask(long instance, ByteBuffer mask, int faceIndex, int maskWidth, int maskHeight, int width, int height, int stride, float[] maskMatrix, boolean isCropMask);

    private static native boolean nativeSetFullFaceMaskDetectSize(long instance, int faceIndex, int maskWidth, int maskHeight);

    private static native boolean nativeSetFullFaceMaskMatrix(long instance, int faceIndex, float[] maskMatrix);

    private static native void nativeSetFullFaceMaskTexture(long instance, int faceIndex, int maskTextureId, int surfaceWidth, int surfaceHeight);

    private static native void nativeSetGender(long instance, int faceIndex, int gender);

    private static native void nativeSetHasGlasses(long instance, int faceIndex, int hasGlasses);

    private static native boolean nativeSetLandmark(long instance, int landmarkType, int faceIndex, float[] points);

    private static native boolean nativeSetLandmarkVisible(long instance, int landmarkType, int faceIndex, float[] visible);

    private static native void nativeSetMouthMask(long instance, ByteBuffer mask, int faceIndex, int width, int height, int stride, float[] maskMatrix, boolean isCropMask);

    private static native boolean nativeSetNecklineTexture(long instance, int faceIndex, int maskTextureId, int surfaceWidth, int surfaceHeight, float[] dataLine);

    private static native void nativeSetPitchAngle(long instance, int faceIndex, float pitchAngle);

    private static native void nativeSetRace(long instance, int faceIndex, int race);

    private static native void nativeSetRollAngle(long instance, int faceIndex, float rollAngle);

    private static native void nativeSetYawAngle(long instance, int faceIndex, float yawAngle);

    /**
     * Exposes the raw handle so other native code can read this face data; it stays valid only
     * until finalize runs.
     */
    public long nativeInstance() {
        return this.nativeInstance;
    }

    public int getFaceCount() {
        return nativeGetFaceCount(this.nativeInstance);
    }

    public int getFaceID(int index) {
        return nativeGetFaceID(this.nativeInstance, index);
    }

    public void setFaceCount(int faceCount) {
        nativeSetFaceCount(this.nativeInstance, faceCount);
    }

    public void setFaceID(int index, int faceID) {
        nativeSetFaceID(this.nativeInstance, index, faceID);
    }

    public int getDetectWidth() {
        return nativeGetDetectWidth(this.nativeInstance);
    }

    public int getDetectHeight() {
        return nativeGetDetectHeight(this.nativeInstance);
    }

    public void setDetectSize(int detectWidth, int detectHeight) {
        nativeSetDetectSize(this.nativeInstance, detectWidth, detectHeight);
    }

    /**
     * Flattens the points, so [(1,2),(3,4)] becomes [1,2,3,4], and sends them as type 2. A null or
     * empty array is ignored. A null element throws NullPointerException while the array is being
     * built. The boolean result from native code is dropped.
     */
    public void setFaceLandmark2D(PointF[] landmark2D, int nFaceIndex) {
        if (landmark2D != null && landmark2D.length > 0) {
            float[] points = new float[(landmark2D.length * 2)];
            for (int i = 0; i < landmark2D.length; i++) {
                points[i * 2] = landmark2D[i].x;
                points[(i * 2) + 1] = landmark2D[i].y;
            }
            nativeSetLandmark(this.nativeInstance, 2, nFaceIndex, points);
        }
    }

    /**
     * The visibility array is passed unchanged as type 2; a null or empty array is ignored.
     */
    public void setFaceLandmark2DVisible(float[] landmark2DVisible, int nFaceIndex) {
        if (landmark2DVisible != null && landmark2DVisible.length > 0) {
            nativeSetLandmarkVisible(this.nativeInstance, 2, nFaceIndex, landmark2DVisible);
        }
    }

    /**
     * Same flattening as setFaceLandmark2D, but sent as landmark type 5.
     */
    public void setHeadLandmark2D(PointF[] landmark2D, int nFaceIndex) {
        if (landmark2D != null && landmark2D.length > 0) {
            float[] points = new float[(landmark2D.length * 2)];
            for (int i = 0; i < landmark2D.length; i++) {
                points[i * 2] = landmark2D[i].x;
                points[(i * 2) + 1] = landmark2D[i].y;
            }
            nativeSetLandmark(this.nativeInstance, 5, nFaceIndex, points);
        }
    }

    /**
     * Rebuilds points from pairs; the count is length / 2, so an odd trailing value is dropped,
     * for example 5 floats give 2 points. A null or empty native result returns null.
     */
    public PointF[] getFaceLandmark2D(int nFaceIndex) {
        float[] landmark2D = nativeGetLandmark(this.nativeInstance, 2, nFaceIndex);
        if (landmark2D == null || landmark2D.length <= 0) {
            return null;
        }
        PointF[] points = new PointF[(landmark2D.length / 2)];
        for (int i = 0; i < landmark2D.length / 2; i++) {
            points[i] = new PointF(landmark2D[i * 2], landmark2D[(i * 2) + 1]);
        }
        return points;
    }

    /**
     * Same conversion as getFaceLandmark2D, reading landmark type 4.
     */
    public PointF[] getFaceLandmark2D_Update(int nFaceIndex) {
        float[] landmark2D = nativeGetLandmark(this.nativeInstance, 4, nFaceIndex);
        if (landmark2D == null || landmark2D.length <= 0) {
            return null;
        }
        PointF[] points = new PointF[(landmark2D.length / 2)];
        for (int i = 0; i < landmark2D.length / 2; i++) {
            points[i] = new PointF(landmark2D[i * 2], landmark2D[(i * 2) + 1]);
        }
        return points;
    }

    public boolean getHasFaceLandmark2D_Update(int nFaceIndex) {
        return nativeGetHasFaceLandmark2D_Update(this.nativeInstance, nFaceIndex);
    }

    /**
     * Sends left, top, width, height, so RectF(10, 20, 110, 70) becomes [10, 20, 100, 50]. A null
     * rect is ignored.
     */
    public void setFaceRect(int faceIndex, RectF rect) {
        if (rect != null) {
            nativeSetFaceRect(this.nativeInstance, faceIndex, new float[]{rect.left, rect.top, rect.width(), rect.height()});
        }
    }

    /**
     * Reverses setFaceRect: [10, 20, 100, 50] gives RectF(10, 20, 110, 70). A null result or any
     * length other than 4 returns null.
     */
    public RectF getFaceRect(int faceIndex) {
        float[] faceRectFloat = nativeGetFaceRect(this.nativeInstance, faceIndex);
        if (faceRectFloat == null || faceRectFloat.length != 4) {
            return null;
        }
        return new RectF(faceRectFloat[0], faceRectFloat[1], faceRectFloat[0] + faceRectFloat[2], faceRectFloat[1] + faceRectFloat[3]);
    }

    public void setRollAngle(int nFaceIndex, float rollAngle) {
        nativeSetRollAngle(this.nativeInstance, nFaceIndex, rollAngle);
    }

    public void setYawAngle(int nFaceIndex, float yawAngle) {
        nativeSetYawAngle(this.nativeInstance, nFaceIndex, yawAngle);
    }

    public void setPitchAngle(int nFaceIndex, float pitchAngle) {
        nativeSetPitchAngle(this.nativeInstance, nFaceIndex, pitchAngle);
    }

    public void setAge(int nFaceIndex, int age) {
        nativeSetAge(this.nativeInstance, nFaceIndex, age);
    }

    public int getAge(int faceIndex) {
        return nativeGetAge(this.nativeInstance, faceIndex);
    }

    /**
     * A null race throws NullPointerException when its id is read.
     */
    public void setRace(int nFaceIndex, RtEffectRace race) {
        nativeSetRace(this.nativeInstance, nFaceIndex, race.id);
    }

    /**
     * Unknown native values, including -1, map to UNDEFINE_SKIN_RACE instead of throwing.
     */
    public RtEffectRace getRace(int faceIndex) {
        switch (nativeGetRace(this.nativeInstance, faceIndex)) {
            case 0:
                return RtEffectRace.BLACK_SKIN_RACE;
            case 1:
                return RtEffectRace.WHITE_SKIN_RACE;
            case 2:
                return RtEffectRace.YELLOW_SKIN_RACE;
            default:
                return RtEffectRace.UNDEFINE_SKIN_RACE;
        }
    }

    public void setGender(int faceIndex, RtEffectGender gender) {
        nativeSetGender(this.nativeInstance, faceIndex, gender.id);
    }

    public RtEffectGender getGender(int faceIndex) {
        switch (nativeGetGender(this.nativeInstance, faceIndex)) {
            case 0:
                return RtEffectGender.FEMALE;
            case 1:
                return RtEffectGender.MALE;
            default:
                return RtEffectGender.UNDEFINE_GENDER;
        }
    }

    /**
     * Returns the native result directly; dataLine is passed through unchanged.
     */
    public boolean setNecklineTexture(int faceIndex, int maskTextureId, int surfaceWidth, int surfaceHieght, float[] dataLine) {
        return nativeSetNecklineTexture(this.nativeInstance, faceIndex, maskTextureId, surfaceWidth, surfaceHieght, dataLine);
    }

    /**
     * Reorders the arguments to match the native signature, which takes the mask before the face
     * index.
     */
    public void setFullFaceMask(int nFaceIndex, ByteBuffer mask, int iMaskWidth, int iMaskHeight, int iWidth, int iHeight, int iStride, float[] maskMatrix, boolean bIsCropMask) {
        nativeSetFullFaceMask(this.nativeInstance, mask, nFaceIndex, iMaskWidth, iMaskHeight, iWidth, iHeight, iStride, maskMatrix, bIsCropMask);
    }

    public void setMouthMask(int nFaceIndex, ByteBuffer mask, int iWidth, int iHeight, int iStride, float[] maskMatrix, boolean bIsCropMask) {
        nativeSetMouthMask(this.nativeInstance, mask, nFaceIndex, iWidth, iHeight, iStride, maskMatrix, bIsCropMask);
    }

    public void setFullFaceMaskTexture(int nFaceIndex, int maskTextureId, int surfaceWidth, int surfaceHieght) {
        nativeSetFullFaceMaskTexture(this.nativeInstance, nFaceIndex, maskTextureId, surfaceWidth, surfaceHieght);
    }

    /**
     * Copies the matrix into a new array before the native call, so the array sent to native code
     * is not the caller's. A null or empty matrix is ignored, and the native boolean result is
     * dropped.
     */
    public void setFullFaceMaskMatrix(float[] maskMatrix, int nFaceIndex) {
        if (maskMatrix != null && maskMatrix.length > 0) {
            float[] matrix = new float[maskMatrix.length];
            for (int i = 0; i < matrix.length; i++) {
                matrix[i] = maskMatrix[i];
            }
            nativeSetFullFaceMaskMatrix(this.nativeInstance, nFaceIndex, matrix);
        }
    }

    public void setFullFaceMaskDetectSize(int nFaceIndex, int iMaskWidth, int iMaskHeight) {
        nativeSetFullFaceMaskDetectSize(this.nativeInstance, nFaceIndex, iMaskWidth, iMaskHeight);
    }

    public void setHasGlasses(int faceIndex, int hasGlasses) {
        nativeSetHasGlasses(this.nativeInstance, faceIndex, hasGlasses);
    }

    /**
     * leftID is passed in the native call's face-index position, followed by the ids of the two
     * eyelid types; a null type throws NullPointerException.
     */
    public void setEyelidType(int leftID, RtEffectEyelidType leftType, RtEffectEyelidType rightType) {
        nativeSetEyelidType(this.nativeInstance, leftID, leftType.id, rightType.id);
    }

    public void clear() {
        nativeClear(this.nativeInstance);
    }

    /**
     * For every face counted, it reads the length and the first element of getFaceLandmark2D. It
     * therefore needs each of those faces to have at least one 2D landmark, or the null or empty
     * result throws. getFaceCount is queried again on each loop pass.
     */
    @Override
    public String toString() {
        String str = "\nfaceCount: " + getFaceCount();
        str = str + "\ndetect image width: " + getDetectWidth() + "; height: " + getDetectHeight();
        for (int i = 0; i < getFaceCount(); i++) {
            str = str + "\n{\n  landmarks2D count: " + getFaceLandmark2D(i).length;
            str = str + "; landmarks2D: " + getFaceLandmark2D(i)[0];
            str = str + ";\n  age: " + getAge(i);
            str = str + "; race: " + getRace(i);
            str = str + "; Gender: " + getGender(i);
            str = str + ";\n}";
        }
        return str;
    }

    /**
     * super.finalize sits in finally, so it still runs if the native release throws. No method
     * here may be used on this object afterwards, since the handle then refers to released native
     * state.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            finalizer(this.nativeInstance);
        } finally {
            super.finalize();
        }
    }
}
