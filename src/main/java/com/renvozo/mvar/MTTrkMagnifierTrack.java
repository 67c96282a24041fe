/*
 * Wraps a native magnifier track built on MTARAttribsTrack. Each public getter or setter passes
 * the handle from MTITrack.getCPtr(this) to a private native method of the same name, so no
 * setting is cached in Java. Three createTrkMagnifierTrack overloads map onto three nativeCreate
 * signatures. The two that take a config path throw IllegalArgumentException for a null or empty
 * path, and all three return null when native creation yields zero. Settings come in set and get
 * pairs: media position and scale with limits, final position, border, shadow, matte path or image
 * and its size, cut z-order and skewing, with some calls returning a native boolean.
 */
package com.renvozo.mvar;

import android.graphics.Bitmap;
import android.graphics.Path;

import com.renvozo.media.mtmvcore.MTITrack;

/**
 * MTTrkMagnifierTrack
 * 放大镜Track，负责放大镜的渲染等操作
 */
public class MTTrkMagnifierTrack extends MTARAttribsTrack {

    /**
     * Every native method takes the track handle first; the wrappers always supply it through
     * MTITrack.getCPtr(this).
     */
    private native boolean applyMagnifierConfigPath(long cptr, String cppMagnifierConfigPath);
    private native float getBorderWidth(long cptr);
    private native int getMediaCutZOrder(long cptr);
    private native float getMediaPositionX(long cptr);
    private native float getMediaPositionY(long cptr);
    private native float getMediaScaleX(long cptr);
    private native float getMediaScaleY(long cptr);
    private native float getMediaScaleZ(long cptr);
    private native float getScaleLimitMin(long cptr);
    private native float getScaleLimitMax(long cptr);
    private native float getMatteRealWidth(long cptr);
    private native float getMatteRealHeight(long cptr);
    private native int getBorderColor(long cptr);
    private native float getFinalMediaPositionX(long cptr);
    private native float getFinalMediaPositionY(long cptr);
    private native float getShadowOffsetX(long cptr);
    private native float getShadowOffsetY(long cptr);
    private native float getShadowBlurRadius(long cptr);
    private native int getShadowColor(long cptr);
    private native boolean getEnableBorder(long cptr);
    private native boolean getEnableShadow(long cptr);
    private native boolean getEnableSkewingMode(long cptr);
    /**
     * The three static nativeCreate overloads differ only in whether a config path and a media
     * search path are passed; zero means failure.
     */
    private static native long nativeCreate(String magnifierConfigPath, String cppMediaSearchPath, long sourceTrackId, long lineId);
    private static native long nativeCreate(String magnifierConfigPath, long sourceTrackId, long lineId);
    private static native long nativeCreate(long sourceTrackId, long lineId);
    /**
     * Returns the parameter object straight from native code; setMattePathParameter below sends
     * one the other way.
     */
    private native MTMagnifierPathParameter getMattePathParameter(long cptr);
    private native boolean removeMattePath(long cptr);
    private native boolean setMatteImage(long cptr, Bitmap matteImage, float borderWidth);
    /**
     * Receives the android Path object itself, with the base-point offsets and image size passed
     * as separate floats.
     */
    private native boolean setMattePath(long cptr, Path matteImagePath, float iFeaturePointOffsetX, float iFeaturePointOffsetY, float iDimension);
    private native void setMattePathParameter(long cptr, MTMagnifierPathParameter pathParameter);
    private native void setBorderColor(long cptr, int color);
    private native void setFinalMediaPosition(long cptr, float x, float y);
    private native void setBorderWidth(long cptr, float borderWidth);
    private native void setMatteRealSize(long cptr, float width, float height);
    private native void setMediaCutZOrder(long cptr, int zOrder);
    private native void setMediaPosition(long cptr, float offsetX, float offsetY);
    private native void setMediaScale(long cptr, float scaleX, float scaleY, float scaleZ);
    private native void setScaleLimit(long cptr, float min, float max);
    private native void setShadowBlurRadius(long cptr, float radius);
    private native void setShadowColor(long cptr, int color);
    private native void setShadowOffset(long cptr, float offsetX, float offsetY);
    private native void setEnableSkewingMode(long cptr, boolean enableSkewingMode);
    private native void setEnableBorder(long cptr, boolean enableBorder);
    private native void setEnableShadow(long cptr, boolean enableShadow);
    private native boolean removeMatteEffect(long cptr);
    /**
     * 构造函数
     * @param nativeHandle 指向MTrkMagnifierTrack的native指针
     * @param cMemoryOwn cMemoryOwn
     */
    public MTTrkMagnifierTrack(long nativeHandle, boolean cMemoryOwn) {
        // cMemoryOwn is handed to MTARAttribsTrack unchanged; this class keeps no ownership state
        // of its own.
        super(nativeHandle, cMemoryOwn);
    }

    /**
     * 构造函数
     * @param nativeHandle 指向MTrkMagnifierTrack的native指针
     */
    public MTTrkMagnifierTrack(long nativeHandle){
        // The one-argument superclass constructor decides ownership here.
        super(nativeHandle);
    }

    /**
     * 创建放大镜Track
     *
     * @return 创建完成的MTTrkMagnifierTrack，没有创建成功则返回null
     */
    public static MTTrkMagnifierTrack createTrkMagnifierTrack(long sourceTrackId, long lineId) {
        // Takes no path, so there is no argument check; the zero-handle test is the only failure
        // case.
        long nativeHandle = nativeCreate(sourceTrackId, lineId);
        if (nativeHandle == 0)
            return null;
        return new MTTrkMagnifierTrack(nativeHandle);
    }

    /**
     * 创建放大镜Track
     *
     * @param magnifierConfigPath 放大镜配置文件路径
     * @return 创建完成的MTTrkMagnifierTrack，没有创建成功则返回null
     */
    public static MTTrkMagnifierTrack createTrkMagnifierTrack( String magnifierConfigPath, long textVideoSize, long vfxInputSize ) {
        // The path is checked before any native call, so there are two ways to fail: an exception
        // for a bad path, and null when native creation fails.
        if(null == magnifierConfigPath || magnifierConfigPath.isEmpty())
        {
            throw new IllegalArgumentException("configPath can not be null");
        }
        // textVideoSize and vfxInputSize fill nativeCreate's sourceTrackId and lineId slots in
        // that order.
        long nativeHandle = nativeCreate(magnifierConfigPath, textVideoSize, vfxInputSize);
        if (nativeHandle == 0)
            return null;
        return new MTTrkMagnifierTrack(nativeHandle);
    }

    /**
     * 创建放大镜Track
     *
     * @param magnifierConfigPath 放大镜配置文件路径
     * @param attachTrackPosition 放大镜要附加的媒体Track
     * @return 创建完成的MTTrkMagnifierTrack，没有创建成功则返回null
     */
    public static MTTrkMagnifierTrack createTrkMagnifierTrack(String magnifierConfigPath, String cppMediaSearchPath, long attachTrackPosition, long hEngine) {
        // Same path check as the overload above; cppMediaSearchPath is not checked and may reach
        // native code as null.
        if(null == magnifierConfigPath || magnifierConfigPath.isEmpty())
        {
            throw new IllegalArgumentException("configPath can not be null");
        }
        // The arguments fill magnifierConfigPath, cppMediaSearchPath, sourceTrackId and lineId in
        // that order.
        long nativeHandle = nativeCreate(magnifierConfigPath, cppMediaSearchPath, attachTrackPosition, hEngine);
        if (nativeHandle == 0)
            return null;
        return new MTTrkMagnifierTrack(nativeHandle);
    }

    /**
     * 应用显示配置文件
     * @param cppMagnifierConfigPath 显示配置文件
     * @return 是否成功
     */
    public boolean applyMagnifierConfigPath( String cppMagnifierConfigPath )
    {
        // Unlike the factory methods, this makes no null or empty check on the path; the boolean
        // comes straight from native code.
        return applyMagnifierConfigPath(MTITrack.getCPtr(this), cppMagnifierConfigPath);
    }
    /**
     * 获取最终媒体位置X
     * @return 媒体最终位置X
     */
    public float getFinalMediaPositionX(){
        // Read by a separate native getter from getMediaPositionX, and written by
        // setFinalMediaPosition rather than setMediaPosition.
        return getFinalMediaPositionX(MTITrack.getCPtr(this));
    }
    /**
     * 获取最终媒体位置Y
     * @return 媒体最终位置Y
     */
    public float getFinalMediaPositionY(){
        return getFinalMediaPositionY(MTITrack.getCPtr(this));
    }
    /**
     * 获取媒体位置X
     * @return 媒体位置X
     */
    public float getMediaPositionX(){
        return getMediaPositionX(MTITrack.getCPtr(this));
    }
    /**
     * 获取媒体位置Y
     * @return 媒体位置Y
     */
    public float getMediaPositionY(){
        return getMediaPositionY(MTITrack.getCPtr(this));
    }
    /**
     * 获取媒体缩放X
     * @return 媒体缩放X
     */
    public float getMediaScaleX(){
        return getMediaScaleX(MTITrack.getCPtr(this));
    }
    /**
     * 获取媒体缩放Y
     * @return 媒体缩放Y
     */
    public float getMediaScaleY(){
        return getMediaScaleY(MTITrack.getCPtr(this));
    }
    /**
     * 获取媒体缩放Z
     * @return 媒体缩放Z
     */
    public float getMediaScaleZ(){
        return getMediaScaleZ(MTITrack.getCPtr(this));
    }
    /**
     * 设置媒体位置
     * @param offsetX X
     * @param offsetY Y
     */
    public void setMediaPosition(float offsetX, float offsetY)
    {
        // Both offsets are written in one call, while getMediaPositionX and getMediaPositionY read
        // them back one at a time.
        setMediaPosition(MTITrack.getCPtr(this), offsetX, offsetY);
    }
    /**
     * 设置媒体缩放
     * @param scaleX scaleX
     * @param scaleY scaleY
     * @param scaleZ scaleZ
     */
    public void setMediaScale(float scaleX, float scaleY, float scaleZ)
    {
        // All three axes are written together; each axis is read back by its own getter.
        setMediaScale(MTITrack.getCPtr(this), scaleX, scaleY, scaleZ);
    }
    /**
     * 设置缩放范围
     * @param min min
     * @param max max
     */
    public void setScaleLimit(float min, float max)
    {
        // Java does not check that min is no greater than max, so either order reaches native
        // code; the values read back through getScaleLimitMin and getScaleLimitMax.
        setScaleLimit(MTITrack.getCPtr(this), min, max);
    }
    /**
     * 获取边框宽度
     * @return 边框宽度
     */
    public float getBorderWidth()
    {
        return getBorderWidth(MTITrack.getCPtr(this));
    }
    /**
     * 设置边框宽度
     * @param borderWidth iBorderWidth
     */
    public void setBorderWidth(float borderWidth)
    {
        // Sets only the width; setMatteImage also takes a border width along with the image.
        setBorderWidth(MTITrack.getCPtr(this), borderWidth);
    }
    /**
     * 获取边框颜色
     * @return 边框颜色
     */
    public int getBorderColor()
    {
        // Returned as one packed int, the same form setBorderColor accepts.
        return getBorderColor(MTITrack.getCPtr(this));
    }
    /**
     * 设置边框颜色
     * @param borderColor 边框颜色
     */
    public void setBorderColor(int borderColor)
    {
        setBorderColor(MTITrack.getCPtr(this), borderColor);
    }
    /**
     * 获取裁剪层级（用于抠图功能）
     * @return 裁剪层级（用于抠图功能）
     */
    public int getMediaCutZOrder()
    {
        return getMediaCutZOrder(MTITrack.getCPtr(this));
    }
    /**
     * 设置裁剪层级（用于抠图功能）
     * @param mediaCutZOrder 裁剪层级（用于抠图功能）
     */
    public void setMediaCutZOrder(int mediaCutZOrder)
    {
        // Paired with getMediaCutZOrder, which reads the same value back from native code.
        setMediaCutZOrder(MTITrack.getCPtr(this), mediaCutZOrder);
    }
    /**
     * 设置裁剪线
     * @param matteImagePath 裁剪线
     * @param iFeaturePointOffsetX 放大镜路径的基准点偏移
     * @param iFeaturePointOffsetY 放大镜路径的基准点偏移
     * @param iDimension 放大镜图像的大小
     */
    public boolean setMattePath( Path matteImagePath, float iFeaturePointOffsetX, float iFeaturePointOffsetY, float iDimension )
    {
        // The boolean result comes from native code; nothing is checked in Java, including a null
        // Path.
        return setMattePath(MTITrack.getCPtr(this), matteImagePath, iFeaturePointOffsetX, iFeaturePointOffsetY, iDimension);
    }
    /**
     * 获取裁剪信息
     * @return 裁剪信息
     */
    public MTMagnifierPathParameter getMattePathParameter()
    {
        return getMattePathParameter(MTITrack.getCPtr(this));
    }
    /**
     * 设置裁剪信息
     * @param MTMagnifierPathParameter 裁剪信息
     */
    public void setMattePathParameter(MTMagnifierPathParameter MTMagnifierPathParameter)
    {
        // The caller's object is passed to native code as is; getMattePathParameter reads the
        // native side back.
        setMattePathParameter(MTITrack.getCPtr(this), MTMagnifierPathParameter);
    }
    /**
     * 移除裁剪线
     */
    public boolean removeMattePath()
    {
        // Counterpart of setMattePath; the boolean comes straight from native code.
        return removeMattePath(MTITrack.getCPtr(this));
    }
    /**
     * 设置裁剪线宽高
     * @param width 宽
     * @param height 高
     */
    public void setMatteRealSize(float width, float height)
    {
        // Width and height are set together, and getMatteRealWidth and getMatteRealHeight read
        // them back separately.
        setMatteRealSize(MTITrack.getCPtr(this), width, height) ;
    }
    /**
     * 获取裁剪线宽
     * @return 宽
     */
    public float getMatteRealWidth()
    {
        return getMatteRealWidth(MTITrack.getCPtr(this));
    }
    /**
     * 获取裁剪线高
     * @return 高
     */
    public float getMatteRealHeight()
    {
        return getMatteRealHeight(MTITrack.getCPtr(this)) ;
    }
    /**
     * 设置遮罩图像
     * @param matteImage 遮罩图像
     * @param borderWidth borderWidth
     */
    public boolean setMatteImage( Bitmap matteImage, float borderWidth )
    {
        // Makes no null or config check on the bitmap, unlike the mask setter in MTRtEffectTrack;
        // the result is the native boolean.
        return setMatteImage(MTITrack.getCPtr(this), matteImage,borderWidth);
    }
    /**
     * 获取最小缩放比
     * @return 最小缩放比
     */
    public float getScaleLimitMin()
    {
        return getScaleLimitMin(MTITrack.getCPtr(this));
    }
    /**
     * 获取最大缩放比
     * @return 最大缩放比
     */
    public float getScaleLimitMax()
    {
        return getScaleLimitMax(MTITrack.getCPtr(this));
    }
    /**
     * 设置最终媒体位置
     * @param offsetX X
     * @param offsetY Y
     */
    public void setFinalMediaPosition( float offsetX, float offsetY )
    {
        // Writes the value read by getFinalMediaPositionX and getFinalMediaPositionY, kept apart
        // from setMediaPosition.
        setFinalMediaPosition(MTITrack.getCPtr(this), offsetX, offsetY);
    }




    /**
     * getShadowOffsetX
     * @return getShadowOffsetX
     */
    public float getShadowOffsetX()
    {
        // The offset is read one axis at a time but written as a pair by setShadowOffset.
        return getShadowOffsetX(MTITrack.getCPtr(this));
    }

    /**
     * getShadowOffsetY
     * @return getShadowOffsetY
     */
    public float getShadowOffsetY()
    {
        return getShadowOffsetY(MTITrack.getCPtr(this));
    }

    /**
     * getShadowBlurRadius
     * @return getShadowBlurRadius
     */
    public float getShadowBlurRadius()
    {
        // Paired with setShadowBlurRadius; no range is enforced in Java.
        return getShadowBlurRadius(MTITrack.getCPtr(this));
    }

    /**
     * getShadowColor
     * @return getShadowColor
     */
    public int getShadowColor()
    {
        // Returns the packed int set by setShadowColor.
        return getShadowColor(MTITrack.getCPtr(this));
    }

    /**
     * setShadowOffset
     * @param offsetX offsetX
     * @param offsetY offsetY
     */
    public void setShadowOffset(float offsetX, float offsetY)
    {
        // Writes both axes at once; the X and Y getters read them back separately.
        setShadowOffset(MTITrack.getCPtr(this), offsetX, offsetY);
    }

    /**
     * setShadowBlurRadius
     * @param blurRadius blurRadius
     */
    public void setShadowBlurRadius(float blurRadius)
    {
        setShadowBlurRadius(MTITrack.getCPtr(this), blurRadius);
    }

    /**
     * setShadowColor
     * @param color rgba color
     */
    public void setShadowColor(int color)
    {
        // The setter does not check getEnableShadow, so the color can be changed while shadows are
        // off.
        setShadowColor(MTITrack.getCPtr(this), color);
    }

    /**
     * setEnableSkewingMode
     * @param enable 是否启用倾斜模式
     */
    public void setEnableSkewingMode( boolean enable )
    {
        // Paired with getEnableSkewingMode, which reads the flag back from native code.
        setEnableSkewingMode(MTITrack.getCPtr(this), enable);
    }

    /**
     * getEnableSkewingMode
     */
    public boolean getEnableSkewingMode()
    {
        return getEnableSkewingMode(MTITrack.getCPtr(this));
    }

    /**
     * setEnableShadow
     * @param enable 是否启用阴影
     */
    public void setEnableShadow(boolean enable)
    {
        // The offset, blur and color setters make no check of this flag, so those values can be
        // set before or after it is enabled.
        setEnableShadow(MTITrack.getCPtr(this), enable);
    }

    /**
     * getEnableShadow
     */
    public boolean getEnableShadow()
    {
        return getEnableShadow(MTITrack.getCPtr(this));
    }

    /**
     * setEnableBorder
     * @param enable 是否启用边框
     */
    public void setEnableBorder(boolean enable)
    {
        // Like the shadow flag, it is separate from setBorderWidth and setBorderColor, which work
        // regardless of its state.
        setEnableBorder(MTITrack.getCPtr(this), enable);
    }

    /**
     * getEnableBorder
     */
    public boolean getEnableBorder()
    {
        return getEnableBorder(MTITrack.getCPtr(this));
    }

    /**
     * 删除素材遮罩效果
     */
    public boolean removeMatteEffect()
    {
        // A separate native call from removeMattePath, with its own boolean result.
        return removeMatteEffect( MTITrack.getCPtr(this) );

    }
}
