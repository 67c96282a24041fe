/*
 * Java facade over a native beauty filter track. create builds the native object from the who
 * string and wraps its handle. Each public instance method forwards to a private native overload
 * whose first argument is this track's handle from MTITrack.getCPtr. Global parameters are
 * addressed by type, per-face parameters by a long key, and gender coefficients by gender and
 * type. Masks are sent as one checked ARGB_8888 bitmap copied to ints, through begin and end
 * calls, or as an array of MTARBrushMaskData loaded in one call.
 */
package com.renvozo.mvar;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.Keep;

import com.renvozo.media.mtmvcore.MTITrack;

@Keep
public class MTARBeautyTrack extends MTARFilterTrack {
    /**
     * Gender codes 1 and 2, with no value defined here for 0.
     */
    public static final int MTMVARGenderMale = 1;
    public static final int MTMVARGenderFemale = 2;

    /**
     * The who string goes to native creation unchanged, and a zero handle yields null.
     */
    public static MTARBeautyTrack create(String who, long context, long app_watermark_factory) {
        long pointer = nativeCreate(who, context, app_watermark_factory);
        if (pointer != 0L) {
            return new MTARBeautyTrack(pointer);
        }
        return null;
    }

    private static native long nativeCreate(String who, long context, long app_watermark_factory);

    public MTARBeautyTrack(long ptr) {
        super(ptr);
    }

    public MTARBeautyTrack(long ptr, boolean retained) {
        super(ptr, retained);
    }

    //美型接口
    public void setManualLongLegEnable(boolean enable) {
        setManualLongLegEnable(MTITrack.getCPtr(this), enable);
    }

    private native void setManualLongLegEnable(long beautyFilter, boolean enable);

    /**
     * The int type values for this setter are not defined in this class.
     */
    public void setBeautyType(int type) {
        setBeautyType(MTITrack.getCPtr(this), type);
    }

    private native void setBeautyType(long beautyFilter, int type);

    /**
     * Both floats are forwarded without any range check.
     */
    public void setManualLongLegRange(float start, float step) {
        setManualLongLegRange(MTITrack.getCPtr(this), start, step);
    }

    private native void setManualLongLegRange(long beautyFilter, float start, float step);

    public void setManualSlimHeadParam(float level, float aSmall, float chin) {
        setManualSlimHeadParam(MTITrack.getCPtr(this), level, aSmall, chin);
    }

    private native void setManualSlimHeadParam(long beautyFilter, float level, float aSmall, float chin);

    /**
     * Rejects a null, recycled or non-ARGB_8888 bitmap with IllegalArgumentException before any
     * native call.
     */
    public void setBeautyMaskImage(Bitmap mainImage, long key, String fitBrushType, boolean isFitProto, RectF coordinate, String whoAmI) {
        if (mainImage == null || mainImage.isRecycled()) {
            throw new IllegalArgumentException("bitmap can not be null");
        }
        if (mainImage.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new IllegalArgumentException("bitmap only support ARGB_8888");
        }
        int oldwidth = mainImage.getWidth();
        int oldheight = mainImage.getHeight();
        // The whole bitmap is copied in row-major order with stride equal to its width, so a
        // 100x50 mask becomes a 5000-int buffer. Width and height travel with the buffer so native
        // code can split it back into rows.
        int[] oldbuf = new int[oldwidth * oldheight];
        mainImage.getPixels(oldbuf, 0, oldwidth, 0, 0, oldwidth, oldheight);
        setBeautyMaskImage(MTITrack.getCPtr(this), oldbuf, oldwidth, oldheight, key, fitBrushType, isFitProto, coordinate, whoAmI);
    }

    private native void setBeautyMaskImage(long beautyFilter, int[] maskdata, int w, int h, long key, String fitBrushType, boolean isFitProto, RectF coordinate, String whoAmI);

    /**
     * Unlike setBeautyMaskImage, this sends no pixels, only the key, the size and the brush, area
     * and identity values.
     */
    public void beginBeautyMaskImage(long key, int w, int h, String fitBrushType, RectF coordinate, String whoAmI) {
        beginBeautyMaskImage(MTITrack.getCPtr(this), key, w, h, fitBrushType, coordinate, whoAmI);
    }

    private native void beginBeautyMaskImage(long beautyFilter, long key, int w, int h, String fitBrushType, RectF coordinate, String whoAmI);

    /**
     * The array and its bitmaps reach native code with no null, recycled or config check, unlike
     * setBeautyMaskImage.
     */
    public void loadBeautyMaskDatas(MTARBrushMaskData[] maskDatas) {
        loadBeautyMaskDatas(MTITrack.getCPtr(this), maskDatas);
    }

    private native void loadBeautyMaskDatas(long beautyFilter, MTARBrushMaskData[] maskDatas);

    /**
     * Plain holder passed as an array element to loadBeautyMaskDatas. Its public fields keep
     * exactly what the constructor was given.
     */
    @Keep
    public static class MTARBrushMaskData {
        public Bitmap mMaskImage;
        public long mFaceNameId;
        public String mBrushType;

        public MTARBrushMaskData(Bitmap maskImage, long faceNameId, String brushType) {
            mMaskImage = maskImage;
            mFaceNameId = faceNameId;
            mBrushType = brushType;
        }
    }

    public void endBeautyMaskImage() {
        endBeautyMaskImage(MTITrack.getCPtr(this));
    }

    private native void endBeautyMaskImage(long beautyFilter);

    /**
     * The int type values for this getter and its setter are not defined in this class.
     */
    public boolean getBeautyAnattaForFaceControl(int type) {
        return getBeautyAnattaForFaceControl(MTITrack.getCPtr(this), type);
    }

    private native boolean getBeautyAnattaForFaceControl(long beautyFilter, int type);

    public void setBeautyAnattaForFaceControl(int type, boolean enable) {
        setBeautyAnattaForFaceControl(MTITrack.getCPtr(this), type, enable);
    }

    private native void setBeautyAnattaForFaceControl(long beautyFilter, int type, boolean enable);

    public float getBeautyParmValue(int type) {
        return getBeautyParmValue(MTITrack.getCPtr(this), type);
    }

    private native float getBeautyParmValue(long beautyFilter, int type);

    /**
     * The key selects one face, whereas getBeautyParmValue takes only the type.
     */
    public float getFaceBeautyParmValue(long key, int type) {
        return getFaceBeautyParmValue(MTITrack.getCPtr(this), key, type);
    }

    private native float getFaceBeautyParmValue(long beautyFilter, long key, int type);

    /**
     * Per-face counterpart of setBeautyParm. The long key chooses which face the value belongs to.
     */
    public void setFaceBeautyParm(long key, int parmtype, float parmvalue) {
        setFaceBeautyParm(MTITrack.getCPtr(this), key, parmtype, parmvalue);
    }

    private native void setFaceBeautyParm(long beautyFilter, long key, int parmtype, float parmvalue);

    public void setBeautyParm(int parmtype, float parmvalue) {
        setBeautyParm(MTITrack.getCPtr(this), parmtype, parmvalue);
    }

    private native void setBeautyParm(long beautyFilter, int parmtype, float parmvalue);

    /**
     * Takes no key or type, only this track's handle.
     */
    public void clearFaceIdBeautyParm() {
        clearFaceIdBeautyParm(MTITrack.getCPtr(this));
    }

    private native void clearFaceIdBeautyParm(long beautyFilter);

    public PointF[] getMapPointsData() {
        return getMapPointsData(MTITrack.getCPtr(this));
    }

    private native PointF[] getMapPointsData(long beautyFilter);

    /**
     * Splits the points into parallel arrays, so [(1,2),(3,4)] becomes xs [1,3] and ys [2,4]. An
     * empty array sends two empty arrays. A null array or a null element throws
     * NullPointerException before any native call.
     */
    public void setMapPointsData(PointF[] pointFs) {

        int size = pointFs.length;
        float[] xs = new float[size];
        float[] ys = new float[size];

        for (int i = 0; i < size; i++) {
            PointF p = pointFs[i];
            xs[i] = p.x;
            ys[i] = p.y;
        }
        setMapPointsData(MTITrack.getCPtr(this), xs, ys);
    }

    private native void setMapPointsData(long beautyfilter, float[] xs, float[] ys);

    /**
     * The Bitmap is built by native code, and no pixel copy happens on the Java side.
     */
    public Bitmap getBeautyStandMaskImage() {
        return getBeautyStandMaskImage(MTITrack.getCPtr(this));
    }

    private native Bitmap getBeautyStandMaskImage(long beautyFilter);

    public void setEnableBeautyGenderDistinction(boolean enable) {
        setEnableBeautyGenderDistinction(MTITrack.getCPtr(this), enable);
    }

    private native void setEnableBeautyGenderDistinction(long beautyFilter, boolean enable);

    public boolean getEnableBeautyGenderDistinction() {
        return getEnableBeautyGenderDistinction(MTITrack.getCPtr(this));
    }

    private native boolean getEnableBeautyGenderDistinction(long beautyFilter);

    public void setApplyGenderToAR(boolean enable) {
        setApplyGenderToAR(MTITrack.getCPtr(this), enable);
    }

    private native void setApplyGenderToAR(long beautyFilter, boolean enable);

    public boolean getApplyGenderToAR() {
        return getApplyGenderToAR(MTITrack.getCPtr(this));
    }

    private native boolean getApplyGenderToAR(long beautyFilter);

    public void loadCoeffientParameterConfig(String path) {
        loadCoeffientParameterConfig(MTITrack.getCPtr(this), path);
    }

    private native void loadCoeffientParameterConfig(long beautyFilter, String path);

    /**
     * Reads one coefficient addressed by gender and parameter type, the same pair that
     * setMVARGenderParamCoeffient writes.
     */
    public float getMVARGenderParamCoeffient(int gender, int type) {
        return getMVARGenderParamCoeffient(MTITrack.getCPtr(this), gender, type);
    }

    private native float getMVARGenderParamCoeffient(long beautyFilter, int gender, int type);

    public void setMVARGenderParamCoeffient(int gender, int type, float value) {
        setMVARGenderParamCoeffient(MTITrack.getCPtr(this), gender, type, value);
    }

    private native void setMVARGenderParamCoeffient(long beautyFilter, int gender, int type, float value);

    /**
     * Like getBeautyStandMaskImage, the returned Bitmap comes straight from native code.
     */
    public Bitmap getBeautyActiveMaskImage() {
        return getBeautyActiveMaskImage(MTITrack.getCPtr(this));
    }

    private native Bitmap getBeautyActiveMaskImage(long beautyFilter);

    /**
     * Adds a face's AR configuration (plist) for the face with this id.
     */
    public void addArFacePlist(String plist, long faceId) {
        addArFacePlist(MTITrack.getCPtr(this), plist, faceId);
    }

    private native void addArFacePlist(long beautyFilter, String plist, long faceId);

    /**
     * Both arguments are forwarded unchanged with this track's handle.
     */
    public void reloadMaterialPath(String forate, int featureNumber) {
        reloadMaterialPath(MTITrack.getCPtr(this), forate, featureNumber);
    }

    private native void reloadMaterialPath(long beautyFilter, String forate, int featureNumber);

}
