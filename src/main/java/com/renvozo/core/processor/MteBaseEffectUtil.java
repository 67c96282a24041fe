/*
 * Collects face-related native image routines: masks, color extraction, max and min filters,
 * CASDA, averages and debug drawing. Each is a static wrapper that checks its Java arguments
 * before handing raw handles or buffers to a private native method. Most wrappers return false,
 * null or a fixed fallback for a null input instead of calling native code. colorExtract(Bitmap)
 * and createFaceMask first build their native input in Java: the first copies pixels into a direct
 * buffer, and the second turns normalized polygons into a flat pixel-coordinate array.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.renvozo.core.NativeBaseClass;
import com.renvozo.core.face.InterPoint;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NativeBitmap;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

public class MteBaseEffectUtil extends NativeBaseClass {
    /*人脸绘制信息*/
    public static final int FACE_DRAW_TYPE_NONE = 0;    //不绘制
    public static final int FACE_DRAW_TYPE_RECT = 1;    //显示人脸框
    public static final int FACE_DRAW_TYPE_ORI = 3;        //显示人脸角度

    public static final int FACE_DRAW_TYPE_39 = 39;    //显示人脸点
    public static final int FACE_DRAW_TYPE_83 = 83;    //显示人脸点

    /**
     * Returns the native int array, or null without a native call when blurMask is null; a null
     * faceData is sent as handle 0.
     */
    public static int[] avgFaceBright(NativeBitmap blurMask, FaceData faceData, int type) {
        int[] average = null;
        if (blurMask != null) {
            average = MteBaseEffectUtil.nativeAvgFaceBright(blurMask.nativeInstance(), faceData == null ? 0 : faceData.nativeInstance(), type);
        }
        return average;
    }


    /**
     * Allocates an empty NativeBitmap for native code to fill, so the caller owns the returned
     * mask and must recycle it. A null img returns null and allocates nothing.
     */
    public static NativeBitmap createSkinMask(NativeBitmap img, FaceData faceData, int outOfFacePolygon) {
        NativeBitmap skinMask = null;
        if (img != null) {
            skinMask = NativeBitmap.createBitmap();
            MteBaseEffectUtil.nativeCreateSkinMask(img.nativeInstance(), faceData == null ? 0 : faceData.nativeInstance(), skinMask.nativeInstance(), outOfFacePolygon);
        }
        return skinMask;
    }

    /**
     * getImage() is read before recycle(), so the returned Bitmap is taken out before the native
     * mask is released; a null img yields null.
     */
    public static Bitmap createSkinMaskBitmap(NativeBitmap img, FaceData faceData, int outOfFacePolygon) {
        NativeBitmap mask = createSkinMask(img, faceData, outOfFacePolygon);
        Bitmap result = null;
        if (mask != null) {
            result = mask.getImage();
            mask.recycle();
        }
        return result;
    }


    /**
     * widthStep is the byte stride between pixel rows, and colors receives the extracted values; a
     * null buffer returns false without a native call.
     */
    public static boolean colorExtract(ByteBuffer imageData, int height, int width, int widthStep, int colorCount, int colorPercentage, int colorTolerent, int[] colors, float[] trimRect) {
        boolean ret = false;
        if (imageData != null) {
            ret = MteBaseEffectUtil.nativeExtractColor(imageData, height, width, widthStep, colorCount, colorPercentage, colorTolerent, colors, trimRect);
        }
        return ret;
    }


    public static int[] colorExtract(android.graphics.Bitmap bmp, int colorCount, int colorPercentage, int colorTolerent, RectF trimRectScale) {
        // Four ints per requested color, prefilled with -1, so any slot native code leaves
        // untouched reads as -1; colorCount 3 gives 12 entries. The array is returned even when
        // extraction fails or the bitmap is null or recycled.
        int[] colors = new int[colorCount * 4];
        Arrays.fill(colors, -1);
        if (bmp != null && !bmp.isRecycled()) {

            float[] trimRect = null;
            // Edges are converted to origin plus size: left 0.1, top 0.2, right 0.6, bottom 0.7
            // becomes {0.1, 0.2, 0.5, 0.5}. A null rect means the full image.
            if (trimRectScale != null) {
                trimRect = new float[]{trimRectScale.left, trimRectScale.top, trimRectScale.width(), trimRectScale.height()};
            } else {
                trimRect = new float[]{0.0f, 0.0f, 1.0f, 1.0f};
            }


            // Sizes the buffer at 4 bytes per pixel, so a 100x50 bitmap gets 20000 bytes and a row
            // stride of 400. The bitmap's pixel format must use 4 bytes for copyPixelsToBuffer to
            // fit.
            int size = bmp.getWidth() * bmp.getHeight() * 4;
            ByteBuffer buffer = ByteBuffer.allocateDirect(size);
            buffer.position(0);
            bmp.copyPixelsToBuffer(buffer);

            // RGBA pixels, 4 bytes per pixel
            boolean ret = colorExtract(buffer, bmp.getHeight(), bmp.getWidth(), 4 * bmp.getWidth(), colorCount, colorPercentage, colorTolerent, colors, trimRect);
            if (!ret) {
                Log.e("MteBaseEffectUtil", "run colorExtract fail");
            }

            // clear() only resets position and limit; the direct memory is freed when the buffer
            // is garbage collected.
            buffer.clear();

        }
        return colors;
    }

    public static android.graphics.Bitmap createFaceMask(ArrayList<PointF[]> maskPointsArr, int width, int height) {
        // Rejects non-positive sizes, an empty list and an empty first polygon; the first
        // polygon's length fixes pointCount for all the others.
        if (width <= 0 || height <= 0 || maskPointsArr == null || maskPointsArr.size() <= 0 || maskPointsArr.get(0).length <= 0) {
            Log.e("MteBaseEffectUtil", "createFaceMask fail, param is wrong");
            return null;
        }
        android.graphics.Bitmap mask = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        int count = maskPointsArr.size();
        int pointCount = maskPointsArr.get(0).length;
        // The flat layout holds x,y pairs, polygon after polygon. With pointCount 3, point j=2 of
        // polygon i=1 lands at index 2*2 + 1*3*2 = 10, and its y at 11.
        float[] realMaskPointsArr = new float[count * pointCount * 2];
        for (int i = 0; i < count; ++i) {
            PointF[] maskPoints = maskPointsArr.get(i);
            // A polygon of a different length is skipped, leaving its slots at zero while count
            // still includes it.
            if (maskPoints.length != pointCount) {
                Log.i("MteBaseEffectUtil", "createFaceMask Error, array length error");
                continue;
            }
            for (int j = 0; j < pointCount; ++j) {
                PointF point = maskPoints[j];
                int index = j * 2 + i * pointCount * 2;
                // Points are normalized to [0,1] and scaled here to pixels; for example x 0.5 on a
                // 640-wide mask becomes 320.
                realMaskPointsArr[index] = point.x * width;
                realMaskPointsArr[index + 1] = point.y * height;
            }
        }
        // The ARGB_8888 mask is returned whatever the native call reports.
        nativeCreateFaceMask(mask, realMaskPointsArr, count, pointCount);
        return mask;
    }


    public static boolean drawInterPoint(NativeBitmap dst, InterPoint points, int drawRadius, int alpha, int strokeWidth) {
        if (dst != null && points != null) {
            nativeDrawInterPoint(dst.nativeInstance(), points.nativeInstance(), drawRadius, alpha, strokeWidth);
        }
        return false;
    }

    public static boolean drawFaceData(NativeBitmap dst, FaceData faceData, int faceDrawType, int pointSize, int pointColor, int lineWidth) {
        if (dst != null && faceData != null) {
            MteBaseEffectUtil.nativeDrawFaceData(dst.nativeInstance(), faceData.nativeInstance(), faceDrawType, pointSize, pointColor, lineWidth);
        }
        return false;
    }

    private static native boolean nativeExtractColor(ByteBuffer imageData, int height, int width,
                                                     int widthStep, int colorCount, int colorPercentage, int noSimilarColor, int[] colors, float[] trimRect);

    private static native int[] nativeAvgFaceBright(long bmp, long faceData, int type);

    private static native boolean nativeDrawFaceData(long dst, long faceData, int pointSize, int pointColor, int alpha, int strokeWidth);

    private static native boolean nativeDrawInterPoint(long bmp, long faceData, int drawRadius, int alpha, int strokeWidth);

    private static native boolean nativeCreateSkinMask(long bmp, long faceData, long skinMask, int isOnFaceToOne);

    private static native boolean nativeCreateFaceMask(android.graphics.Bitmap mask, float[] maskPointsArr, int count, int pointCount);

    private static native boolean nativeCASDA_bitmap(android.graphics.Bitmap bitmap, int sharp_strength, int edge_strength, int threshold);

    private static native boolean nativeCASDA(long bmp, int sharp_strength, int edge_strength, int threshold);

    private static native boolean nativeMaxFilter_bitmap(android.graphics.Bitmap bmp, int filterRadius);
    private static native boolean nativeMaxFilter_byte(byte[] maskbuffer, int width, int height, int widthstep, int filterRadius);

    private static native boolean nativeMaxFilter(long bmp, int filterRadius);

    private static native boolean nativeMinFilter_bitmap(android.graphics.Bitmap btimap, int filterRadius);

    private static native boolean nativeMinFilter(long bmp, int filterRadius);

    //**查找mask最下边缘的y坐标(归一化到[0,1])
    private static native float nativeFindMaskDownBorderNorm_bitmap(android.graphics.Bitmap bitmap, int downOrUp, boolean fillBlackHole);

    private static native boolean nativeIsIDPhotoProcessAcceptable(long facedata);

    //**多线程 求平均亮度
    private static native int nativeLuminanceAverageThread_byte(byte[] inputData, int width, int height, float[] trimRectScale);

    /**
     * CASDA, maxFilter and minFilter each come in a Bitmap form and a NativeBitmap form that
     * differ only in how the image reaches native code; a null image returns false.
     */
    public static boolean CASDA(android.graphics.Bitmap bitmap, int sharp_strength, int edge_strength, int threshold) {
        if (bitmap != null) {
            return MteBaseEffectUtil.nativeCASDA_bitmap(bitmap, sharp_strength, edge_strength, threshold);
        }
        return false;
    }

    public static boolean CASDA(NativeBitmap bitmap, int sharp_strength, int edge_strength, int threshold) {
        if (bitmap != null) {
            return MteBaseEffectUtil.nativeCASDA(bitmap.nativeInstance(), sharp_strength, edge_strength, threshold);
        }
        return false;
    }

    public static boolean maxFilter(android.graphics.Bitmap bitmap, int radius) {
        if (bitmap != null) {
            return MteBaseEffectUtil.nativeMaxFilter_bitmap(bitmap, radius);
        }
        return false;
    }

    public static boolean maxFilter(NativeBitmap bitmap, int radius) {
        if (bitmap != null) {
            return MteBaseEffectUtil.nativeMaxFilter(bitmap.nativeInstance(), radius);
        }
        return false;
    }

    /**
     * The byte-mask form also rejects non-positive width, height or radius before the native call;
     * widthstep is passed as given.
     */
    public static boolean maxFilter(byte[] mask, int width, int height, int widthstep, int radius) {
        if (mask != null && width > 0 && height > 0 && radius > 0) {
            return MteBaseEffectUtil.nativeMaxFilter_byte(mask, width, height, widthstep, radius);
        }
        return false;
    }

    public static boolean minFilter(android.graphics.Bitmap bitmap, int radius) {
        if (bitmap != null) {
            return nativeMinFilter_bitmap(bitmap, radius);
        }
        return false;
    }

    public static boolean minFilter(NativeBitmap bitmap, int radius) {
        if (bitmap != null) {
            return nativeMinFilter(bitmap.nativeInstance(), radius);
        }
        return false;
    }

    /**
     * Returns 1.0, the bottom of the normalized range, when the bitmap is null or threshold lies
     * outside 0 to 255.
     */
    public static float findMaskDownBorderNorm(android.graphics.Bitmap bitmap, int threshold, boolean fillBlackHole) {
        if (bitmap != null) {
            if (threshold < 0 || threshold > 255) {
                return 1.0f;
            }
            return nativeFindMaskDownBorderNorm_bitmap(bitmap, threshold, fillBlackHole);
        }
        return 1.0f;
    }

    /**
     * A null facedata is sent as handle 0, and the native result is returned as is.
     */
    public static boolean isIDPhotoProcessAcceptable(FaceData facedata) {
        return nativeIsIDPhotoProcessAcceptable(facedata != null ? facedata.nativeInstance() : 0);
    }

    /**
     * Returns -1 for null data or a non-positive size, otherwise the native value; trimRect is
     * passed through even when null.
     */
    public static int luminanceAverageThread(byte[] inputData, int width, int height, float[] trimRect) {
        if (inputData == null || width <= 0 || height <= 0) {
            return -1;
        }
        return nativeLuminanceAverageThread_byte(inputData, width, height, trimRect);
    }
}
