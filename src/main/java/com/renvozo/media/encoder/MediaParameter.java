/*
 * Holds encoder input and output settings in a native object whose handle
 * FlyMediaRecorder.createInstance reads. createInstance loads the native libraries and returns
 * null when native init yields 0. Each setter forwards its arguments and the handle to native code
 * and returns the native int status. The integer constants are the values callers pass for
 * profile, codec and sample format. release frees the native object once under a lock, and
 * finalize calls it as a fallback.
 */
package com.renvozo.media.encoder;

import androidx.annotation.Keep;

import com.renvozo.media.platform.AICodecNativesLoader;

@Keep
public class MediaParameter {
    /**
     * Zero after a failed init or after release; the setters do not check it before passing it to
     * native code.
     */
    private long mNativeHandle = 0;
    /**
     * Serialises release and finalize, so the native object is freed at most once.
     */
    private final Object mLck = new Object();

    /**
     * Profile values for setVideoOutProfile: 0 to 3 are AVC profiles and 4 and 5 are HEVC
     * profiles.
     */
    static public final int PROFILE_AVC_BASELINE = 0;
    static public final int PROFILE_AVC_MAIN = 1;
    static public final int PROFILE_AVC_HIGH = 2;
    static public final int PROFILE_AVC_EXTENDED = 3;
    static public final int PROFILE_HEVC_MAIN = 4;
    static public final int PROFILE_HEVC_MAIN10 = 5;

    // 视频编码格式
    static public final int CODEC_AVC = 1;
    static public final int CODEC_HEVC = 2;

    // 音频采样格式
    static public final int SAMPLE_FMT_U8 = 1;
    /**
     * These values, like SAMPLE_FMT_U8 above, go to setAudioInParam and setAudioOutParam as
     * sampleFmt. Values 6 to 9 are the planar counterparts of values 1 to 4.
     */
    static public final int SAMPLE_FMT_S16 = 2;
    static public final int SAMPLE_FMT_S32 = 3;
    static public final int SAMPLE_FMT_FLT = 4;
    static public final int SAMPLE_FMT_DBL = 5;
    static public final int SAMPLE_FMT_U8P = 6;
    static public final int SAMPLE_FMT_S16P = 7;
    static public final int SAMPLE_FMT_S32P = 8;
    static public final int SAMPLE_FMT_FLTP = 9;

    private MediaParameter() {
    }

    /**
     * The native libraries load before native_init. A zero handle makes this return null instead
     * of an object with no native state.
     */
    static public MediaParameter createInstance() {
        AICodecNativesLoader.load();
        MediaParameter mediaParameter = new MediaParameter();
        mediaParameter.mNativeHandle = mediaParameter.native_init();
        if (mediaParameter.mNativeHandle == 0) return null;
        return mediaParameter;
    }

    /**
     * Returns the raw handle without copying or checking it, so a caller that reads it after
     * release gets 0.
     */
    public long getNativeHandle() {
        return mNativeHandle;
    }

    public int setVideoInParam(int width, int height) {
        return native_setVideoInParam(mNativeHandle, width, height);
    }

    /**
     * Takes one of the PROFILE_ constants; the parameter is passed to native code as the profile.
     */
    public int setVideoOutProfile(int programe) {
        return native_setVideoOutProfile(mNativeHandle, programe);
    }

    /**
     * bitrate, fps, gop and bufferCount are passed on unchanged, with no range check on the Java
     * side.
     */
    public int setVideoOutParam(int width, int height, int bitrate, int fps, int gop, int bufferCount) {
        return native_setVideoOutParam(mNativeHandle, width, height, bitrate, fps, gop, bufferCount);
    }

    /**
     * 设置视频编码的方式   1 : avc, 2 : hevc
     */
    public int setVideoOutCodec(int type) {
        return native_setVideoOutCodec(mNativeHandle, type);
    }

    /**
     * Describes the audio that will be fed in: a SAMPLE_FMT_ value, the channel count and the
     * sample rate.
     */
    public int setAudioInParam(int sampleFmt, int channels, int sampleRate) {
        return native_setAudioInParam(mNativeHandle, sampleFmt, channels, sampleRate);
    }

    /**
     * The output side takes the same three kinds of value as setAudioInParam.
     */
    public int setAudioOutParam(int sampleFmt, int channels, int sampleRate) {
        return native_setAudioOutParam(mNativeHandle, sampleFmt, channels, sampleRate);
    }

    /**
     * Calling this again does nothing, because the handle is zeroed under the same lock that
     * guards the check.
     */
    public void release() {
        synchronized (mLck) {
            if (mNativeHandle != 0) {
                native_finalize(mNativeHandle);
                mNativeHandle = 0;
            }
        }
    }

    /**
     * Frees the native object if the caller never called release.
     */
    @Override
    public void finalize() throws Throwable {
        this.release();
        super.finalize();
    }

    private native long native_init();
    private native int native_setVideoInParam(long handle, int width, int height);
    private native int native_setVideoOutProfile(long handle, int profile);
    private native int native_setVideoOutParam(long handle, int width, int height, int bitrate, int fps, int gop, int bufferCount);
    private native int native_setVideoOutCodec(long handle, int type);
    private native int native_setAudioInParam(long handle, int sampleFmt, int channels, int sampleRate);
    private native int native_setAudioOutParam(long handle, int sampleFmt, int channels, int sampleRate);
    private native void native_finalize(long handle);
}
