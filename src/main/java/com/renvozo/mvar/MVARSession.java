/*
 * Wraps a native AR session handle. createInstance gets the handle from __setup and returns null
 * on zero, and the instance methods pass it to native calls. release frees it and zeroes the
 * field, so a later release or the finalizer does nothing more. Static setters for the asset
 * manager and builtin directory need no session. Effect configs are added with a start and end
 * time and then referred to by the long id that addEffectConfig returns.
 */
package com.renvozo.mvar;

import android.content.res.AssetManager;

import androidx.annotation.Keep;

import com.renvozo.media.mtmvcore.MTMVTimeLine;

public class MVARSession {
    private static String TAG = "mtmv_MVARSession";
    @Keep
    private long mNativeHandle;

    /**
     * The two DetectMode constants are the values meant for setDetectMode.
     */
    @Keep
    public static final int  DetectMode_Global = 0; ///< 全局检测
    @Keep
    public static final int  DetectMode_Source = 1; ///< 按输入视频源检测

    static {
        // Runs before any native method of this class is called.
        MTARNativeLoader.load();
    }

    private MVARSession (long nativeHandle)
    {
        mNativeHandle = nativeHandle;
    }

    @Override
    public void finalize() throws Throwable {
        // Frees the native handle of a session that was never released explicitly; release's zero
        // check stops it from being freed twice.
        release();
        super.finalize();
    }

    public static MVARSession createInstance()
    {
        long __nativeHandle = __setup();
        if(__nativeHandle == 0) return null;
        return new MVARSession(__nativeHandle);
    }

    public static void setAssetManager(AssetManager assetManager)
    {
        __setAssetManager(assetManager);
    }

    public static void setBuiltinDirectory(String builtinPath)
    {
        __setBuiltinDirectory(builtinPath);
    }

    public int release()
    {
        if(mNativeHandle != 0){
            __finalize(mNativeHandle);
            mNativeHandle = 0;
        }
        return 0;
    }

    public int init(int w, int h)
    {
        // w and h fill the native parameters declared as maxFaceCnt and sourceRotation.
        return __init(mNativeHandle, w, h);
    }
    public void setTimeLine(MTMVTimeLine timeLine)
    {
        // A null timeline is sent as handle 0.
        long timeLineHandle = 0;
        if( timeLine != null)
            timeLineHandle = timeLine.getNativeTimeLine();
        __setTimeLine(mNativeHandle, timeLineHandle);
    }
    public void setDetectMode(int detectMode)
    {
        __setDetectMode(mNativeHandle, detectMode);
    }

    public void setDetectModelPath(String path)
    {
        __setDetectModelPath(mNativeHandle, path);
    }

    public long addEffectConfig(int startTime, int endTime, String effectConfigPath)
    {
        return __addEffectConfig(mNativeHandle, startTime, endTime, effectConfigPath);
    }

    public int editEffectConfig(long effectConfigId, int startTime, int endTime)
    {
        // Passes null for the config path; the four-argument overload passes the caller's path.
        return __editEffectConfig(mNativeHandle, effectConfigId, startTime, endTime, null);
    }

    public int editEffectConfig(long effectConfigId, int startTime, int endTime, String effectConfigPath)
    {
        return __editEffectConfig(mNativeHandle, effectConfigId, startTime, endTime, effectConfigPath);
    }

    public int resetSection(int start, int end)
    {
        return __resetSection(mNativeHandle, start, end);
    }

    public int removeEffectConfig(long effctConfigId)
    {
        return __removeEffectConfig(mNativeHandle, effctConfigId);
    }

    public int clearEffectConfig()
    {
        return __clearEffectConfig(mNativeHandle);
    }

    public int start()
    {
        return __start(mNativeHandle);
    }

    private static native long __setup();
    public native long __addEffectConfig(long sessionHandle, int startTime, int endTime, String effectXmlPath);
    private static native int __finalize(long sessionHandle);
    public native int __init(long sessionHandle, int maxFaceCnt, int sourceRotation);
    public native void __setTimeLine(long sessionHandle, long mvTimeLineHandle);
    public native void __setDetectMode(long sessionHandle, int detectMode);
    public native void __setDetectModelPath(long sessionHandle, String path);
    public native int __editEffectConfig(long sessionHandle, long effectConfigId, int startTime, int endTime, String effectConfigPath);
    public native int __resetSection(long sessionHandle, int start, int end);
    public native int __removeEffectConfig(long sessionHandle, long effectConfigId);
    public native int __clearEffectConfig(long sessionHandle);
    public native int __start(long sessionHandle);

    public static native void __setAssetManager(AssetManager assetManager);
    public static native void __setBuiltinDirectory(String builtinPath);
}
