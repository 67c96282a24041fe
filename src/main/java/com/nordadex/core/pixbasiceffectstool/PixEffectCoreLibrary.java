/*
 * Static entry point to a native image library: the class initializer tries to load the same six
 * native libraries as PixBaseFilter, printing any failure and going on. ndkInit stores an
 * application context that getAssetManager reads, falling back to MteApplication's context when
 * none was saved. The geometry helpers flatten PointF and RectF values into float arrays, let
 * native code fill a four-float output, and wrap it in a RectF. The expression and log wrappers
 * catch UnsatisfiedLinkError, log it, and return false or 0 instead of throwing.
 */
package com.nordadex.core.pixbasiceffectstool;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import androidx.annotation.Keep;

import com.renvozo.core.MteApplication;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtsoloader.MTSoloader;

/**
 * 图片流水线基础库的通用接口集合
 *
 */
@Keep
public class PixEffectCoreLibrary {

    /**
     * Static and shared by all callers; null until ndkInit receives a non-null context.
     */
    protected static Context applicationContext;

    static {
        // Runs once at class initialization; a failed load is only printed, so a missing library
        // shows up later as UnsatisfiedLinkError on a native call.
        try {
            MTSoloader.loadLibrary("c++_shared");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            MTSoloader.loadLibrary("Type");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            MTSoloader.loadLibrary("mttypes");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            MTSoloader.loadLibrary("MTAiInterface");
        } catch (Throwable e) {
            e.printStackTrace();
        }
       try {
            MTSoloader.loadLibrary("ARKernelInterface");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            MTSoloader.loadLibrary("PixRenderCore");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 保存 application context
     *
     * @param context 非null时保存其 getApplicationContext()，传null则保留之前保存的Context信息
     * @return 始终为 false
     */
    public static boolean ndkInit(Context context) {
        if (context != null) {
            // Keeps the application context rather than the passed one, so a given Activity is not
            // retained by this static field.
            applicationContext = context.getApplicationContext();
        }
        return false;
    }

    /** 启用或禁用原生库的运行日志 */
    public static void setLogSwith(boolean aEnable) {
        // A link failure is only logged; the caller gets no exception and no indication.
        try {
            nSetLogSwith(aEnable);
        } catch (UnsatisfiedLinkError e) {
            Log.e("PixEffectCoreLibrary", "nSetLogSwith catch fail, loadLibrary and try again");
        }
    }

    public static AssetManager getAssetManager() {
        // The saved context takes priority; the singleton's context is used only when ndkInit
        // never stored one, and null is returned if that is also null.
        if (applicationContext == null) {
            if (MteApplication.getInstance().getContext() == null) {
                return null;
            }
            return MteApplication.getInstance().getContext().getAssets();
        } else {
            return applicationContext.getAssets();
        }
    }

    /**
     * 取出C++层传出的nativebitmap的图像并输出日志
     */
    private static void showBitmapWithNativeBitmap(long aPtr) {
        NativeBitmap mNativeBitmap = new NativeBitmap(aPtr);
        mNativeBitmap.getImage();

        Log.d("BPEffectCoreLibrary", "showBitmapWithNativeBitmap get");
    }

    /**
     * 输入四点计算适合的最大矩形
     *
     * @param LT          矩形左上
     * @param RT          矩形右上
     * @param RB          矩形右下
     * @param LB          矩形左下
     * @param minAreaRate 比例参数，原样传给原生计算
     */
    public static RectF calculateMaxRectInPolygon(PointF LT, PointF RT, PointF RB, PointF LB, float minAreaRate) {
        // Eight floats as x,y pairs in the order LT, RT, RB, LB.
        float[] inputPoints = new float[]{LT.x, LT.y, RT.x, RT.y, RB.x, RB.y, LB.x, LB.y};
        // Native code fills four floats, which the RectF constructor reads as left, top, right,
        // bottom.
        float[] maxRect = new float[4];
        nCalculateMaxRectInPolygon(maxRect, inputPoints, minAreaRate);
        return new RectF(maxRect[0], maxRect[1], maxRect[2], maxRect[3]);
    }

    /**
     * 由第一个四边形的四个顶点和第二个矩形，经原生计算得到变换后的矩形。
     *
     * @param L1T 第一个矩形的左上
     * @param L1R 第一个矩形的右上
     * @param L1B 第一个矩形的右下
     * @param L1L 第一个矩形的左下
     * @param L2  第二个矩形
     */
    public static RectF calculateRectTranslate(PointF L1T, PointF L1R, PointF L1B, PointF L1L, RectF L2) {
        // Vertices go top-left, bottom-left, bottom-right, top-right, an order unlike
        // calculateMaxRectInPolygon's; the native side reads this layout.
        float[] inputPointL1 = new float[]{L1T.x, L1T.y, L1L.x, L1L.y, L1B.x, L1B.y, L1R.x, L1R.y};
        // The second rectangle goes as left, top, width, height; e.g. RectF(10,20,110,70) becomes
        // {10,20,100,50}.
        float[] inputRectL2 = new float[]{L2.left, L2.top, L2.width(), L2.height()};
        float[] outputRectM = new float[4];

        // Argument order here is rect, points, output, whereas nCalculateMaxRectInPolygon takes
        // the output first.
        nCalculateRectTranslate(inputRectL2, inputPointL1, outputRectM);
        return new RectF(outputRectM[0], outputRectM[1], outputRectM[2], outputRectM[3]);
    }

    private static native boolean nCalculateBoolExpression(String expression, String value, float type);

    private static native float nCalculateFloatExpression(String expression, String value, float type);

    private static native void nSetLogSwith(boolean enable);

    /**
     * Unlike the wrappers below, these public natives and the geometry helpers let
     * UnsatisfiedLinkError reach the caller.
     */
    public static native void nCalculateMaxRectInPolygon(float[] aOutputMaxRect, float[] aInputPoint, float aTargetRatio);

    public static native void nCalculateRectTranslate(float[] aInputRect, float[] aInputParallelogram, float[] aOutputRect);

    public static boolean calculateBoolExpression(String expression, String value, float type){
        try {
            // False is returned both for a native false and for a link failure, so callers cannot
            // tell the two apart.
            return nCalculateBoolExpression(expression, value, type);
        } catch (UnsatisfiedLinkError e) {
           Log.e("PixEffectCoreLibrary", "nCalculateBoolExpression catch fail, loadLibrary and try again");
        }
        return false;
    }

    public static float calculateFloatExpression(String expression, String value, float type){
        try {
            // A link failure yields 0f, the same as a native zero result.
            return nCalculateFloatExpression(expression, value, type);
        } catch (UnsatisfiedLinkError e) {
            Log.e("PixEffectCoreLibrary", "nCalculateFloatExpression catch fail, loadLibrary and try again");
        }
        return 0f;
    }
}
