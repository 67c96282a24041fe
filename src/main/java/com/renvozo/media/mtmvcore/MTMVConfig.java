/*
 * Exposes a native media-engine configuration object to Java, paired with a native handle kept in
 * mNativeContext. Most members are native getters and setters for output encoding (bitrate, codec,
 * profile, level, GOP, CRF, VBV), TS segment paths, touch and gesture handling, and layer adsorb
 * behaviour. The static block loads the native libraries before any native method is bound.
 * Integer constants give the codes the int setters take, and two small data classes carry adsorb
 * input and datum lines to native code. A few Java wrappers do work before delegating: setCacheDir
 * prepares an images folder, and applyAdsorb turns a track into its native pointer.
 */
package com.renvozo.media.mtmvcore;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.RectF;

import androidx.annotation.Keep;

import com.renvozo.debug.Logger;
import com.renvozo.flymedia.glx.utils.GlxNativesLoader;

import java.io.File;

@Keep
public final class MTMVConfig {
    public static final String TAG = "MTMVConfig";
    /**
     * Native handle taken from the public constructor; zero means no native object is attached, as
     * the private constructor and destroyMTMVConfigInstance leave it.
     */
    private long mNativeContext;

    /**
     * Static, so it needs no configured instance; the int result is passed through from native
     * code unchanged.
     */
    public static native int fastMuxAudio(String videoFile, String audioFile,
            String outputFile, double videoStartTime, double duration);

    public static native int parseCompletenessAtFilePath(String path,
            long maxFileSize, long filePosition);

    /**
     * Static switch, unlike the instance setter setMTLayerMarginAdsorb, which also takes a value
     * and a type.
     */
    public static native void setEnableMTLayerMarginAdsorb(boolean bEnable);

    public native void addMetaData(String path, String value);

    public native boolean addTouchEventFlag(String flag);

    public native void destroyAssetManager();

    public native void destroyContext();

    public native void echoVersion();

    public native long getAudioOutputBitrate();

    public native String getAudioTSPath();

    public native String getCacheDir();

    public native boolean getEnableCacheImageOnDisk();

    public native boolean getEnableCleanCodecPools();

    public native boolean getEnableCleanPlayerCachedFrame();

    public native boolean getEnableClickTouch();

    public native boolean getEnableEasySavingMode();

    public native boolean getEnableEmptyDeselect();

    public native boolean getEnableFastStart();

    /**
     * Returns the same long bit set that setEnableGestureTouchFlags stores.
     */
    public native long getEnableGestureTouchFlags();

    public native boolean getEnableHardwareSaveMode();

    public native boolean getEnableMSAA();

    public native boolean getEnableMediaCodec();

    public native boolean getEnablePerformanceMonitor();

    public native boolean getEnablePlugInVFX();

    public native boolean getEnableSpecialAdsorb();

    /**
     * Takes a touch point and returns a track ID from native code.
     */
    public native int getFocusListenerTrackID(float x, float y);

    public native boolean getForceRenderBackupFrame();

    public native int getMVShortSide();

    public native RectF getMVShowRect();

    public native int getMVSizeHeight();

    public native int getMVSizeWidth();

    public native String getMaterialPath();

    public native int getMaxDecoderSize();

    public native int getSelectedListenerTrackID();

    public native float getTSSegmentDuration();

    public native String[] getTouchEventFlags();

    public native int getTrackTouchSelectedMode();

    public native float getVideoCRF();

    public native int getVideoGop();

    public native long getVideoOutputBitrate();

    public native int getVideoOutputCodec();

    public native float getVideoOutputFileSize();

    public native int getVideoOutputFrameRate();

    public native String getVideoTSPath();

    public native int getVideoVBVBufSize();

    public native int getVideoVBVMaxBitrate();

    public native int getVideoVBVMinBitrate();

    public native boolean isVertical();

    public native void removeTouchEventFlags();

    public native void resetEventDispatcherSelectedListener();

    public native void setAssetManager(AssetManager assetManager);

    public native void setAudioOutputBitrate(long bitrate);

    public native void setAudioTSPath(String path);

    public native void setContext(Context context);

    public native void setEnableCacheImageOnDisk(boolean bEnable);

    public native void setEnableCleanCodecPools(boolean bEnable);

    public native void setEnableCleanPlayerCachedFrame(boolean bEnable);

    public native void setEnableClickTouch(boolean bEnable);

    public native void setEnableEasySavingMode(boolean bEnable);

    public native void setEnableEmptyDeselect(boolean bEnable);

    public native void setEnableFFmpegMediaCodec(boolean bEnable);

    public native void setEnableFastStart(boolean bEnable);

    /**
     * Takes an OR of the kMTGestureTouch bits below; for example, pan plus pinch is 0x0002 |
     * 0x0004 = 0x0006.
     */
    public native void setEnableGestureTouchFlags(long flags);

    public native void setEnableMSAA(boolean bEnable);

    public native void setEnableMTLayerMoveAdsorb(boolean bEnable);

    public native void setEnableMTLayerRotateAdsorb(boolean bEnable);

    public native void setEnableMediaCodec(boolean bEnable);

    public native void setEnablePerformanceMonitor(boolean bEnable);

    public native void setEnablePlugInVFX(boolean bEnable);

    public native void setEnableSpecialAdsorb(boolean bEnable);

    public native void setEnableStatistic(boolean bEnable);

    public native void setForceRenderBackupFrame(boolean bEnable);

    public native void setGifOutQuality(int quality);

    /**
     * The callback's injectLogfunc receives an int level and a message string from native code;
     * setInjectLogLevel is the separate level setter.
     */
    public native void setInjectLog(InjectLogCallback injectLogCallback);

    public native void setInjectLogLevel(int level);

    public native void setLogLevel(int level);

    public native void setMTLayerAdsorbDatumAngles(float[] angle);

    public native void setMTLayerAdsorbDatumLines(MTLayerAdsorbDatumLine[] adsorbDatumLines);

    /**
     * The kMTLayer AdsorbIn/Out constants below, 0 to 5, are the type codes this file defines that
     * fit adsorbType.
     */
    public native void setMTLayerAdsorbValue(int adsorbType, int value);

    public native void setMTLayerMarginAdsorb(boolean bEnable, int value, int type);

    public native void setMTLayerMarginAdsorbDatumLines(MTLayerAdsorbDatumLine[] adsorbDatumLines);

    public native void setMTLayerMoveAdsorb(boolean bEnable, int value, int type);

    public native void setMTLayerRotateAdsorb(boolean bEnable, int value, int type);

    /**
     * Takes a short side and a rate; getMVShortSide, getMVSizeWidth and getMVSizeHeight read the
     * resulting size back.
     */
    public native void setMVSize(int shortSide, int rate);

    public native void setMaterialPath(String path);

    public native void setMaxDecoderSize(int size);

    /**
     * The kMT mode constants below fit this int; kMTAllMode is 3, which is 1 | 2, the
     * operating-rate and skip-B-frame codes together.
     */
    public native void setMultiplePlaybackStrategyMode(int mode);

    public native void setScreenMVSize(int width, int height);

    public native void setTSSegmentDuration(float duration);

    public native void setTrackTouchSelectedMode(int mode);

    public native void setVideoCRF(float crf);

    public native void setVideoGop(int gop);

    public native void setVideoOutputBitrate(long bitrate);

    public native void setVideoOutputCodec(int codec);

    public native void setVideoOutputFrameRate(int frameRate);

    public native void setVideoOutputLevel(int level);

    public native void setVideoOutputProfile(int profile);

    public native void setVideoTSPath(String path);

    public native void setVideoVBVBufSize(int size);

    /**
     * Sets both bounds in one call; getVideoVBVMinBitrate and getVideoVBVMaxBitrate read them back
     * separately.
     */
    public native void setVideoVBVBitrateRange(int minRate, int maxRate);

    /**
     * The callback type that setInjectLog takes.
     */
    @FunctionalInterface
    @Keep
    public interface InjectLogCallback {
        void injectLogfunc(int level, String str);
    }

    /**
     * Same shape as InjectLogCallback; it types the sJavaLogCallback field.
     */
    @FunctionalInterface
    @Keep
    public interface InjectJavaLogCallback {
        void injectLogfunc(int level, String str);
    }

    /**
     * Codes for setVideoOutputProfile, numbered 0 to 5 across AVC and HEVC.
     */
    public final static int ProfileAVCBasline = 0;//Baseline Profile
    public final static int ProfileAVCMain = 1;//Main Profile
    public final static int ProfileAVCHigh = 2;//High Profile
    public final static int ProfileAVCExtended = 3;//Extended Profile
    public final static int ProfileHEVCMain = 4;
    public final static int ProfileHEVCMain10 = 5;

    /**
     * Level codes are sequential indices, not level numbers: VideoLevelAVC31 is 9 and
     * VideoLevelAVC51 is 15.
     */
    public final static int VideoLevelAVC10 = 0;
    public final static int VideoLevelAVC1b = 1;
    public final static int VideoLevelAVC11 = 2;
    public final static int VideoLevelAVC12 = 3;
    public final static int VideoLevelAVC13 = 4;
    public final static int VideoLevelAVC20 = 5;
    public final static int VideoLevelAVC21 = 6;
    public final static int VideoLevelAVC22 = 7;
    public final static int VideoLevelAVC30 = 8;
    public final static int VideoLevelAVC31 = 9;
    public final static int VideoLevelAVC32 = 10;
    public final static int VideoLevelAVC40 = 11;
    public final static int VideoLevelAVC41 = 12;
    public final static int VideoLevelAVC42 = 13;
    public final static int VideoLevelAVC50 = 14;
    public final static int VideoLevelAVC51 = 15;

    /**
     * Codes 0 to 2; setVideoOutputCodec and getVideoOutputCodec also use a plain int codec.
     */
    public final static int HWAVCEncoder = 0;
    public final static int HWHEVCEncoder = 1;
    public final static int HWMPEG4Encoder = 2;

    public final static int kMTAllMode = 3;
    public final static int kMTOperatingRateMode = 1;
    public final static int kMTSkipBFrameMode = 2;
    public final static int kMTNoneMode = 0;

    /**
     * 双击
     */
    public static final int kMTGestureTouchDoubleTap = 0x0040;
    /**
     * 长按
     */
    public static final int kMTGestureTouchLongPress = 0x0020;
    /**
     * 单指拖动
     */
    public static final int kMTGestureTouchPan = 0x0002;
    /**
     * 双指缩放
     */
    public static final int kMTGestureTouchPinch = 0x0004;
    /**
     * 双指旋转
     */
    public static final int kMTGestureTouchRotation = 0x0008;

    /**
     * Each gesture constant is a distinct single bit from 0x0002 to 0x0040, so any set of them can
     * be ORed together without overlap.
     */
    public static final int kMTGestureTouchSingleTap = 0x0010;

    /**
     * Values come in In/Out pairs for move (0, 1), rotate (2, 3) and margin (4, 5).
     */
    public static final int kMTLayerMoveAdsorbIn  = 0; //MTLayer移动吸附点的内吸值
    public static final int kMTLayerMoveAdsorbOut = 1; //MTLayer移动吸附点的外吸值
    public static final int kMTLayerRotateAdsorbIn = 2; //MTLayer旋转吸附点的内吸值
    public static final int kMTLayerRotateAdsorbOut = 3; //MTLayer旋转吸附点的外吸值
    public static final int kMTLayerMarginAdsorbIn  = 4; //MTLayer边界吸附点的内吸值
    public static final int kMTLayerMarginAdsorbOut = 5; //MTLayer边界吸附点的外吸值

    /**
     * Input for applyAdsorb. It is a non-static inner class, so it can only be created through an
     * enclosing MTMVConfig instance.
     */
    @Keep
    public class MTAdsorbInfo {
        public float relativeSizeW = 0.0f;
        public float relativeSizeH = 0.0f;

        /**
         * 目标对象X/Y方向的手势移动偏移值。
         */
        public float offsetPanX = 0.0f;
        public float offsetPanY = 0.0f;

        /**
         * 手势缩放偏移值。
         */
        public float offsetPinchScale = 0.0f;

        /**
         * 手势旋转偏移值。
         */
        public float offsetRotation = 0.0f;

        /**
         * Stays -1 and 0 when the no-argument constructor is used.
         */
        public int gestureCode = -1;
        public int gestureState = 0;

        public MTAdsorbInfo(float relativeSizeW, float relativeSizeH,
                            float offsetPanX, float offsetPanY,
                            float offsetPinchScale, float offsetRotation,
                            int gestureCode, int gestureState) {
            this.relativeSizeW = relativeSizeW;
            this.relativeSizeH = relativeSizeH;
            this.offsetPanX = offsetPanX;
            this.offsetPanY = offsetPanY;
            this.offsetPinchScale = offsetPinchScale;
            this.offsetRotation = offsetRotation;
            this.gestureCode = gestureCode;
            this.gestureState = gestureState;
        }

        public MTAdsorbInfo() {
        }
    }

    /**
     * Static nested, so it can be created without a config instance; arrays of it go to
     * setMTLayerAdsorbDatumLines and setMTLayerMarginAdsorbDatumLines.
     */
    @Keep
    public static class MTLayerAdsorbDatumLine {
        public int type = 0;    //基准线类型
        public float value = 0; //基准线值

        public MTLayerAdsorbDatumLine() {
        }

        public MTLayerAdsorbDatumLine(int type, float value) {
            this.type = type;
            this.value = value;
        }
    }

    static {
        // Runs once when the class is initialised, before any native method here can be called;
        // without the loaded library those calls would fail with UnsatisfiedLinkError.
        GlxNativesLoader.load();
    }

    public InjectJavaLogCallback sJavaLogCallback;

    /**
     * Stores the handle as given, with no check, so a zero handle is accepted, and logs it.
     */
    public MTMVConfig(long nativeClass) {
        mNativeContext = nativeClass;

        Logger.c(TAG, "MTMVConfig structure, " + nativeClass, null);
    }

    /**
     * Converts the track with MTITrack.getCPtr and hands that pointer to the private native
     * overload.
     */
    public void applyAdsorb(MTITrack track, MTAdsorbInfo info) {
        applyAdsorb(MTITrack.getCPtr(track), info);
    }

    /**
     * Only clears the Java-side handle and logs; no native method is called, so destroyContext and
     * destroyAssetManager remain separate calls.
     */
    public void destroyMTMVConfigInstance() {
        mNativeContext = 0;
        Logger.c(TAG, "destroyMTMVConfigInstance end, reset mNativeContext", null);
    }

    /**
     * Builds the path dir + separator + "images" + separator; for example, "/data/cache" becomes
     * "/data/cache/images/". The folder is created only if missing. A failed mkdirs is only
     * logged, and native code still receives the original dir, not the images path.
     */
    public void setCacheDir(String dir) {
        String dirPath = dir + File.separator + "images" + File.separator;
        File imageDir = new File(dirPath);
        if (!imageDir.exists() && !imageDir.mkdirs()) {
            Logger.b("", "create image cache failed.", null);
        }
        nativeSetCacheDir(dir);
    }

    /**
     * Delegates to the private native setter; the matching getter, getEnableHardwareSaveMode, is
     * public native.
     */
    public void setEnableHardwareSaveMode(boolean mEnable) {
        nativeSetEnableHardwareSaveMode(mEnable);
    }


    private native void applyAdsorb(long track, MTAdsorbInfo adsorbInfo);

    private native void nativeSetCacheDir(String cacheDir);

    private native void nativeSetEnableHardwareSaveMode(boolean enable);

    /**
     * Private, so callers outside this class must use the constructor that takes a native handle.
     */
    private MTMVConfig() {
        mNativeContext = 0;
    }
}
