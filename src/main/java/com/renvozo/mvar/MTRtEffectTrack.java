/*
 * Wraps a native real-time beauty effect track. Each public method gets the track's handle from
 * MTITrack.getCPtr(this) and passes it, with its arguments, to a private native method of the same
 * name, so all values live on the native side. Instances come from create, which returns null when
 * native creation yields a zero handle, or from constructors that wrap an existing handle. A
 * hand-drawn mask reaches native code either through the begin and end calls or through
 * setBeautyMaskImage, which first copies an ARGB_8888 bitmap into an int array. Two nested holders
 * carry material and mask data into the native array setters.
 */
package com.renvozo.mvar;

import android.graphics.Bitmap;
import android.graphics.RectF;

import androidx.annotation.Keep;

import com.renvozo.media.mtmvcore.MTITrack;

@Keep
public class MTRtEffectTrack extends MTIRtEffectTrack {

    /**
     * Every native method takes the handle first; the public wrappers always supply it through
     * MTITrack.getCPtr(this).
     */
    private native void beginBeautyMaskImage(long nativeHandle, long faceNameId, int width, int height, String brushType, RectF renderRange, String realtimeSegmenMode);
    private native void clearFaceIdBeautyParm(long nativeHandle);
    private native void endBeautyMaskImage(long nativeHandle);
    private native float getBeautyParmValue(long nativeHandle, int type);
    private native Bitmap getBeautyStandMaskImage(long nativeHandle);
    private native boolean getBeautyAnattaForFaceControl(long nativeHandle, int type);
    private native Bitmap getBeautyActiveMaskImage(long nativeHandle);
    private native boolean getEnableBeautyGenderDistinction(long nativeHandle);
    private native float getFaceBeautyParmValue(long nativeHandle, long faceNameId, int type);
    /**
     * Static because it runs before any instance exists; a result of zero means creation failed.
     */
    private static native long nativeCreate(String configPath, long sourceTrackId, long hEngine);
    private static native int nativeGetFlagByName(String name);
    private native void setBeautyAnattaForFaceControl(long nativeHandle, int type, boolean hasClear);
    private native void setBeautyType(long nativeHandle, int type);
    private native void setBeautyParm(long nativeHandle, int type, float param);
    /**
     * Takes the mask as packed ARGB ints plus its size; the public overload always builds an array
     * of exactly w*h entries.
     */
    private native void setBeautyMaskImage(long nativeHandle, int[] buffer, int w, int h, long faceNameId, String brushTypeStr, boolean smallerSkinWhitening, RectF renderRange, String realtimeSegmenMode);
    private native void setFaceBeautyParm(long nativeHandle, long faceNameId, int type, float param);
    private native void setEnableBeautyGenderDistinction(long nativeHandle, boolean bEnable);
    private native void loadCoeffientParameterConfig(long nativeHandle, String name);
    private native void setNeedVideoSkinSegment(long nativeHandle, boolean needVideoSkinSegment);
    private native void setRtSkinBalanceParam(long nativeHandle, String path, int balanceId, int balanceIntensity);
    private native void setMaterialFaceParams(long nativeHandle, long faceID, MTMaterialParam[] materialParams);
    private native void setMaterialParams(long nativeHandle, MTMaterialParam[] materialParams);
    private native void loadBeautyMaskDatas(long nativeHandle, MTRTBrushMaskData[] datas);

    /**
     * Wraps an existing native handle; the release flag goes to the superclass unchanged.
     */
    public MTRtEffectTrack(long nativeHandle, boolean release) {
        super(nativeHandle, release);
    }

    /**
     * Wraps an existing handle and leaves the ownership choice to the superclass's one-argument
     * constructor.
     */
    public MTRtEffectTrack(long nativeHandle) {
        super(nativeHandle);
    }


    /**
     * 创建MTRtEffectTrack
     * @return MTRtEffectTrack，创建失败返回null
     */
    public static MTRtEffectTrack create(String effectType, long path, long effectScheme)
    {
        // effectType, path and effectScheme fill nativeCreate's configPath, sourceTrackId and
        // hEngine slots in that order.
        long nativeHandle = nativeCreate(effectType, path, effectScheme);
        // A zero handle is turned into null rather than a wrapper around an invalid pointer, so
        // callers must check the result.
        if ( nativeHandle == 0 )
            return null;
        return new MTRtEffectTrack(nativeHandle);
    }

    /**
     * Static, so a flag value can be looked up by name before any track exists.
     */
    public static int getFlagByName(String name)
    {
        return (int)nativeGetFlagByName(name);
    }

    /**
     *  加载补光参数配置文件
     *  @param detectModelPath：美颜检测模型路径
     */
    public void loadCoeffientParameterConfig(String detectModelPath )
    {
        loadCoeffientParameterConfig( MTITrack.getCPtr( this ), detectModelPath );
    }

    /**
     *  开始描绘美颜手绘遮罩
     *  @param faceNameId 描绘图片脸唯一id
     *  @param width 手绘图片宽
     *  @param height 手绘图片高
     *  @param brustType 画笔类型（renderRange）有效 brustSegment 分割精准手绘等. brustColor矫色手绘
     *  @param renderRange 渲染窗口大小
     *  @param realtimeSegmenMode 分割模式
     */
    public void beginBeautyMaskImage(long faceNameId, int width, int height, String brustType, RectF renderRange, String realtimeSegmenMode )
    {
        // The RectF and mode string are forwarded without null checks, so any checking happens in
        // native code.
        beginBeautyMaskImage( MTITrack.getCPtr( this ), faceNameId,  width,  height,  brustType, renderRange, realtimeSegmenMode);
    }

    /**
     * 结束美颜手绘
     */
    public void endBeautyMaskImage( )
    {
        endBeautyMaskImage( MTITrack.getCPtr( this ) );
    }

    public void clearFaceIdBeautyParm()
    {
        // Takes no face id, unlike the per-face setter and getter, so it acts on the track as a
        // whole.
        clearFaceIdBeautyParm(MTITrack.getCPtr( this ) );
    }

    /**
     * 获取磨皮/美白/美背全局强度
     * @param beautyType 0 磨皮 1 美白 2 美背
     */
    public float getBeautyParmValue(int beautyType )
    {
        return (float)getBeautyParmValue( MTITrack.getCPtr( this ), beautyType);
    }

    /**
     * 获取某张脸的磨皮/美白/美背强度
     * @param faceTrackingId 人脸id
     * @param beautyType 0 磨皮 1 美白 2 美背
     */
    public float getFaceBeautyParmValue(long faceTrackingId, int beautyType)
    {
        // The face id picks which face's value is read, in contrast to getBeautyParmValue, which
        // takes only the type code.
        return (float)getFaceBeautyParmValue( MTITrack.getCPtr( this ),faceTrackingId, beautyType);
    }

    /**
     * 获取美颜对应控制标识是否有效
     * @param beautyType 0, MTMV_RTParam_Smooth; 1, MTMV_RTParam_Lighten; 2 MTMV_RTParam_Buff
     */
    public boolean getBeautyAnattaForFaceControl(int beautyType )
    {
        return getBeautyAnattaForFaceControl( MTITrack.getCPtr( this ),  beautyType );
    }

    /**
     *  设置磨皮/美白/美背全局强度
     *  @param beautyType 0, MTMV_RTParam_Smooth; 1, MTMV_RTParam_Lighten; 2 MTMV_RTParam_Buff
     *  @param param 美颜参数值
     */
    public void setBeautyParm(int beautyType, float param )
    {
        setBeautyParm( MTITrack.getCPtr( this ), beautyType, param);
    }

    /**
     *  设置某张脸的磨皮/美白/美背强度
     *  @param faceTrackingId 人脸id
     *  @param beautyType 0, MTMV_RTParam_Smooth; 1, MTMV_RTParam_Lighten;
     *  @param param 美颜参数值
     */
    public void setFaceBeautyParm(long faceTrackingId, int beautyType, float param )
    {
        // Same type codes as setBeautyParm, with a face id added; the global setter takes no face
        // id.
        setFaceBeautyParm( MTITrack.getCPtr( this ), faceTrackingId, beautyType, param );
    }

    /**
     * 设置美颜对应参数开启控制标识
     * @param beautyType 0, MTMV_RTParam_Smooth; 1, MTMV_RTParam_Lighten; 2 MTMV_RTParam_Buff
     * @param isActivity 是否开启
     */
    public void setBeautyAnattaForFaceControl(int beautyType, boolean isActivity )
    {
        // The flag set here is read back by getBeautyAnattaForFaceControl with the same type code.
        setBeautyAnattaForFaceControl( MTITrack.getCPtr( this ), beautyType, isActivity );
    }

    /**
     * 开启性别过滤
     * @param isEnableGenderFilter 是否开启性别过滤
     */
    public void setEnableBeautyGenderDistinction(boolean isEnableGenderFilter)
    {
        // Paired with getEnableBeautyGenderDistinction, which reads the value back from native
        // code.
        setEnableBeautyGenderDistinction( MTITrack.getCPtr( this ),  isEnableGenderFilter );
    }

    /**
     * 获取当前是否开启性别过滤
     */
    public boolean getEnableBeautyGenderDistinction( )
    {
        return getEnableBeautyGenderDistinction( MTITrack.getCPtr( this ) );
    }

    /**
     * 获取渲染后美容手绘蒙版
     */
    public Bitmap getBeautyStandMaskImage()
    {
        // The bitmap comes straight from native code; this wrapper neither checks nor copies it.
        return getBeautyStandMaskImage( MTITrack.getCPtr( this ) );
    }

    /**
     * 获取最后处理后蒙版
     */
    public Bitmap getBeautyActiveMaskImage()
    {
        return getBeautyActiveMaskImage( MTITrack.getCPtr( this ) );
    }

    /**
     * 设置是否需要视频皮肤分割
     * @param needVideoSkinSegment 是否需要视频皮肤分割
     */
    public void setNeedVideoSkinSegment(boolean needVideoSkinSegment)
    {
        setNeedVideoSkinSegment(MTITrack.getCPtr(this), needVideoSkinSegment );
    }

    /**
     * 动态修改全局的皮肤色彩
     * @param path：检测
     * @param balanceId：透传色彩id
     * @param balanceIntensity：色彩强度
     */
    public void setRtSkinBalanceParam(String path, int balanceId, int balanceIntensity)
    {
        // The path and both ints are forwarded as given; no range check is made on the intensity
        // here.
        setRtSkinBalanceParam(MTITrack.getCPtr(this), path, balanceId, balanceIntensity );
    }

    /**
     * 透传全局的素材数组
     * @param materialParams：素材数组
     */
    public void setMaterialParams(MTMaterialParam[] materialParams)
    {
        // The array goes to native code as is; no element is checked for a null path.
        setMaterialParams(MTITrack.getCPtr(this), materialParams );
    }

    /**
     * 透传某一张脸的素材数组
     * @param materialParams：素材数组
     * @param faceNameId：人脸 face_id
     */
    public void setMaterialFaceParams(long faceNameId, MTMaterialParam[] materialParams)
    {
        setMaterialFaceParams(MTITrack.getCPtr(this), faceNameId, materialParams );
    }

    /**
     * 美颜手绘传入遮罩
     * @param bitmap：mask色值Bitmap（ARGB8888）
     * @param faceNameId：人脸 face_id
     * @param brushType：画笔类型（renderRange）有效【brustSegment：分割精准手绘等；brustColor：矫色手绘】
     * @param needLuamInfo：获取磨皮蒙版亮度信息
     * @param renderRange：渲染窗口大小
     * @param realtimeSegmenMode：分割模式
     */
    public void setBeautyMaskImage(Bitmap bitmap, long faceNameId, String brushType, boolean needLuamInfo, RectF renderRange, String realtimeSegmenMode)
    {
        // A null or recycled bitmap is rejected before any pixel access, because getPixels on a
        // recycled bitmap throws IllegalStateException.
        if(null == bitmap || bitmap.isRecycled())
        {
            throw new IllegalArgumentException("bitmap can not be null");
        }
        // Only ARGB_8888 passes, so a caller holding an RGB_565 or other bitmap has to convert it
        // first.
        if(bitmap.getConfig() != Bitmap.Config.ARGB_8888)
        {
            throw new IllegalArgumentException("bitmap only support ARGB_8888");
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // One int per pixel, allocated on each call; a 1080x1920 mask needs 2,073,600 ints, about
        // 8.3 MB.
        int pixels[] = new int[w*h];
        // Copies rows with offset 0 and stride w, so pixel (x, y) lands at index y*w + x; in a
        // 100-pixel-wide mask, (5, 2) is index 205.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        // needLuamInfo fills the native parameter declared as smallerSkinWhitening.
        setBeautyMaskImage( MTITrack.getCPtr( this ), pixels, w ,h, faceNameId, brushType, needLuamInfo, renderRange, realtimeSegmenMode );
    }

    /**
     * 加载美颜蒙版数据
     * @param datas：美颜蒙版数组
     */
    public void loadBeautyMaskDatas(MTRTBrushMaskData[] datas)
    {
        // Unlike setBeautyMaskImage, no bitmap null or config check is made here, so each
        // element's mask reaches native code unchecked.
        loadBeautyMaskDatas(MTITrack.getCPtr(this), datas );
    }

    @Keep
    public static class MTMaterialParam
    {
        public String materialPath;
        public int materialType;
        public MTMaterialParam(String materialPath, int materialType)
        {
            this.materialPath = materialPath;
            this.materialType = materialType;
        }
    }

    /**
     * Each element pairs one mask bitmap with the face id and brush type it applies to, for
     * loadBeautyMaskDatas.
     */
    @Keep
    public static class MTRTBrushMaskData
    {
        public Bitmap mMaskImage; /** Bitmap(ARGB8888) */
        public long mFaceNameId; /** 人脸 face_id */
        public String mBrushType; /** 画笔类型 【brustSegment：分割精准手绘等；brustColor：矫色手绘】 */
        public MTRTBrushMaskData(Bitmap maskImage, long mFaceNameId, String mBrushType) {
            this.mMaskImage = maskImage;
            this.mFaceNameId = mFaceNameId;
            this.mBrushType = mBrushType;
        }
    }

}
