/*
 * Fades image regions through a native blending object created in the constructor, either along a
 * brushed line given as coordinate arrays or inside a circle around a centre point. The round mode
 * caches the last inner and outer radius rates, so the native radius is set again only when they
 * change. Both modes reject a null source or destination bitmap with an error log and false, and
 * log how long the native call took. release and finalize each pass the handle to native code.
 */
package com.renvozo.core.processor;

import com.renvozo.core.NativeBaseClass;
import com.renvozo.core.face.FaceTimingLogger;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

/**
 *淡化Processor
 */
public class MteWeakBlendProcessor extends NativeBaseClass {

    /**
     * Handle from nativeCreate, stored from inside the constructor's runnable; it is 0 until that
     * runnable runs.
     */
    private long nativeInstance;

    /**
     * Last radius rates sent to native code; both start at 0, so a first round blend with rates 0
     * and 0 never calls nativeSetRoundRadius.
     */
    private int mOldInRadius = 0;
    private int mOldOutRadius = 0;

    public MteWeakBlendProcessor() {
        trySyncRunNativeMethod(new Runnable() {
            @Override
            public void run() {
                setNativeInstance(MteWeakBlendProcessor.this, createNativeInstance());
            }
        });
    }

    public static void setNativeInstance(MteWeakBlendProcessor instance, long nativeInstance) {
        instance.nativeInstance = nativeInstance;
    }

    public static long createNativeInstance() {
        return nativeCreate();
    }

    private static native void nativeFinalizer(long nativeInstance);

    /**
     * 用线画痕迹进行淡化
     *
     * @param srcBitmap 源图像
     * @param dstBitmap 目标图像
     * @param xs        画线的X坐标
     * @param ys        画线的Y坐标
     * @param weight    淡化强度
     * @param radius    画笔半径
     * @param feather   边缘虚化
     * @return true: 淡化成功; false异常
     */
    public boolean blendWithLine(NativeBitmap srcBitmap, NativeBitmap dstBitmap,
                                 int xs[], int ys[], float weight, float radius, float feather) {
        if (srcBitmap == null || dstBitmap == null) {
            NDebug.e(NDebug.TAG, "ERROR: srcBmp or dstBmp == null");
            return false;
        }

        long start = System.currentTimeMillis();
        // The xs and ys arrays go to native code as given; their lengths are not compared here.
        boolean result = nativeBlendWithLine(nativeInstance, srcBitmap.nativeInstance(), dstBitmap.nativeInstance(), xs, ys,
                weight, radius, feather);
        FaceTimingLogger.logElapsedTime(System.currentTimeMillis() - start, " ms", NDebug.TAG,
                new StringBuilder("effectcore facularBlur(").append(srcBitmap.getWidth()).append("*")
                        .append(srcBitmap.getHeight()).append(") use"));
        return result;
    }

    /**
     * 对一个圆进行淡化.
     *
     * @param srcBitmap       源图像
     * @param dstBitmap       目标图像
     * @param centerX         圆心X坐标
     * @param centerY         圆心Y坐标
     * @param innerRadiusRate 内圆半径百分比
     * @param outRadiusRate   外圆半径百分比
     * @return true:淡化成功 false:异常错误
     */
    public synchronized boolean blendWithRound(NativeBitmap srcBitmap, NativeBitmap dstBitmap,
                                               int centerX, int centerY, int innerRadiusRate, int outRadiusRate) {
        if (srcBitmap == null || dstBitmap == null) {
            NDebug.e(NDebug.TAG, "ERROR: srcBmp or dstBmp == null");
            return false;
        }

        long start = System.currentTimeMillis();
        // The radius must be set before blending, because nativeBlendWithRound takes no radius and
        // works from the one stored on the handle. synchronized stops another blendWithRound from
        // changing the cached rates between these two steps.
        setRoundRadius(innerRadiusRate, outRadiusRate);
        boolean result = nativeBlendWithRound(nativeInstance, srcBitmap.nativeInstance(), dstBitmap.nativeInstance(), centerX, centerY);
        NDebug.i(NDebug.TAG, "effectcore facularBlur(" + srcBitmap.getWidth() + "*" + srcBitmap.getHeight() + ") use"
                + (System.currentTimeMillis() - start) + " ms");
        return result;
    }


    /**
     * 设置圆形淡化的半径.
     */
    private void setRoundRadius(int innerRadiusRate, int outRadiusRate) {
        // Identical rates skip the native call; calling twice with 30 and 60 sends them only once.
        if (mOldInRadius == innerRadiusRate
                && mOldOutRadius == outRadiusRate) {
            return;
        }
        nativeSetRoundRadius(nativeInstance, innerRadiusRate, outRadiusRate);
        mOldInRadius = innerRadiusRate;
        mOldOutRadius = outRadiusRate;
    }


    /**
     * 对象摧毁.
     */
    @Override
    public void finalize() throws Throwable {
        nativeFinalizer(nativeInstance);
        super.finalize();
    }

    private static native long nativeCreate();

    private static native boolean nativeBlendWithRound(long from, long to, long src, int w,
                                                       int h);

    private static native void nativeSetRoundRadius(long from, int inner, int outer);

    private static native boolean nativeBlendWithLine(long from, long to, long src, int[] w,
                                                      int[] h, float inner, float outer, float red);

    /**
     * release and finalize are separate native calls on the same handle, and the field is not
     * cleared here.
     */
    public void release() {

        nativeRelease(nativeInstance);
    }

    private static native void nativeRelease(long from);
}
