/*
 * Sharpens images through a native sharpening object whose handle is created once in the
 * constructor and reused by every run call. run takes either a NativeBitmap handle or an Android
 * Bitmap and rejects null with an error log. It then times the native call and logs the duration
 * with the image size. recycle and finalize both hand the same handle to native code.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.renvozo.core.NativeBaseClass;
import com.renvozo.core.face.FaceTimingLogger;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

/**
 * 锐化.
 */
public class MteSmartSharpProcessor extends NativeBaseClass {

    /**
     * Handle from nativeCreate; it holds the default 0 until the constructor's runnable has
     * executed, and recycle does not reset it.
     */
    private long nativeInstance;


    public MteSmartSharpProcessor() {
        // Creation goes through the inherited trySyncRunNativeMethod, and the handle is stored via
        // setNativeInstance from inside the runnable.
        MteSmartSharpProcessor.trySyncRunNativeMethod(new Runnable(){
            @Override
            public void run() {
                setNativeInstance(MteSmartSharpProcessor.this, createNativeInstance());
            }
        });
    }

    public static void setNativeInstance(MteSmartSharpProcessor instance, long nativeInstance) {
        instance.nativeInstance = nativeInstance;
    }

    public static long createNativeInstance() {
        return nativeCreate();
    }

    private static native void nativeFinalizer(long nativeInstance);

    /**
     * 锐化.
     *
     * @param bmp            图片bitmap对象
     * @param sharpness      锐化指数
     * @param bEnhanceEdge   是否保持边缘
     * @return true:锐化成功; false:异常
     */
    public boolean run(NativeBitmap bmp, float sharpness, boolean bEnhanceEdge) {

        if (bmp == null) {
            NDebug.e(NDebug.TAG, "ERROR:ImageEditProcessor stretchVerticle,bitmap is null");
            return false;
        }

        long start = System.currentTimeMillis();
        // bEnhanceEdge is passed in the native parameter slot named autoSharpLevel; sharpness goes
        // through unchanged.
        boolean result = nativeSmartSharpen(nativeInstance, bmp.nativeInstance(), sharpness, bEnhanceEdge);
        long end = System.currentTimeMillis();

        FaceTimingLogger.logElapsedTime(end - start, " ms", NDebug.TAG,
                new StringBuilder("effectcore smartSharpen(").append(bmp.getWidth()).append("*")
                        .append(bmp.getHeight()).append(") use"));
        return result;
    }

    /**
     * 锐化.
     *
     * @param bitmap         图片bitmap对象
     * @param sharpness      锐化指数
     * @param bEnhanceEdge   是否保持边缘
     * @return true:锐化成功; false:异常
     */
    public boolean run(Bitmap bitmap, float sharpness, boolean bEnhanceEdge) {

        if (bitmap == null) {
            NDebug.e(NDebug.TAG, "ERROR:MteSmartSharpProcessor stretchVerticle,bitmap is null");
            return false;
        }

        long start = System.currentTimeMillis();
        // Uses the same native handle as the NativeBitmap overload, so both overloads share one
        // native sharpening object.
        boolean result = nativeSmartSharpen_bitmap(nativeInstance, bitmap, sharpness, bEnhanceEdge);
        long end = System.currentTimeMillis();

        FaceTimingLogger.logElapsedTime(end - start, " ms", NDebug.TAG,
                new StringBuilder("MteSmartSharpProcessor smartSharpen(").append(bitmap.getWidth()).append("*")
                        .append(bitmap.getHeight()).append(") use"));
        return result;
    }



    /**
     * @return 本地实例句柄
     */
    private static native long nativeCreate();

    /**
     * 释放
     */
    public void recycle() {
        // The handle field keeps its value after this call, and finalize later passes that same
        // value to nativeFinalizer.
        nativeRecycle(nativeInstance);
    }

    private static native void nativeRecycle(long nativeInstance);

    /**
     * 对象释放.
     */
    @Override
    public void finalize() throws Throwable {
        nativeFinalizer(nativeInstance);
        super.finalize();
    }

    private static native boolean nativeSmartSharpen_bitmap(long nativeInstance, Bitmap bmp, float sharpness, boolean autoSharpLevel);
    private static native boolean nativeSmartSharpen(long nativeInstance, long bmp, float sharpness, boolean autoSharpLevel);
}
