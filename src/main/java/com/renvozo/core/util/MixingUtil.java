/*
 * Validates images and forwards them to native routines that mix, blend or cut out an effect image
 * against a destination image, a mask or face data. Each public method returns false when one of
 * the arguments it checks is null. The alpha-mix, skin-mask and mask-mix variants also throw a
 * RuntimeException when the effect and destination sizes differ. NativeBitmap and FaceData
 * arguments reach native code as the long returned by nativeInstance(), while
 * android.graphics.Bitmap arguments are passed as objects. Shorter overloads fill in defaults and
 * delegate to fuller ones, and the boolean returned is the native routine's result.
 */
package com.renvozo.core.util;

import android.graphics.Bitmap;

import com.renvozo.core.NativeBaseClass;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class MixingUtil extends NativeBaseClass {

    /**
     * Used as the gaussian blur length by the four-argument mixingWidthMask, and as the mask blur
     * length when isBlur is true.
     */
    public static final int DEFAULT_GAUSSIAN_BLUR_LENGTH = 32;

    /**
     * Mixes effectBitmap and dstImage depending on the alpha value; the size of the two images must be the same.
     */
    public static boolean alphaMix(NativeBitmap effectBitmap, NativeBitmap dstImage, float alpha) {

        // Null input is reported as false, while a size mismatch below throws, so callers must
        // handle both outcomes.
        if (effectBitmap == null || dstImage == null) {
            return false;
        }

        // Width and height are compared separately, so a 100x200 effect against a 200x100
        // destination throws even though the pixel counts match.
        if (effectBitmap.getWidth() != dstImage.getWidth() || (effectBitmap.getHeight() != dstImage.getHeight())) {
            NDebug.e(NDebug.TAG, "ERROR:MixingUtil alphaMix the bitmap size is not equal with each other");
            throw new RuntimeException("ERROR:size error ,effectBitmap size =" + effectBitmap.getWidth() + "*" + effectBitmap.getHeight()
                    + ",  dstImage size=" + dstImage.getWidth() + "*" + dstImage.getHeight());
        }

        // alpha is passed through unchanged, with no range check on the Java side.
        return nativeAlphaMix(effectBitmap.nativeInstance(), dstImage.nativeInstance(), alpha);
    }

    /**
     * Mixes effectBitmap and dstImage depending on the alpha value into outBitmap.
     */
    public static boolean alphaMix_result(NativeBitmap outBitmap, NativeBitmap effectBitmap, NativeBitmap dstImage, float alpha) {

        // Same checks as alphaMix on effectBitmap and dstImage; the native routine receives
        // outBitmap's handle as its first argument.
        if (effectBitmap == null || dstImage == null) {
            return false;
        }

        if (effectBitmap.getWidth() != dstImage.getWidth() || (effectBitmap.getHeight() != dstImage.getHeight())) {
            NDebug.e(NDebug.TAG, "ERROR:MixingUtil alphaMix the bitmap size is not equal with each other");
            throw new RuntimeException("ERROR:size error ,effectBitmap size =" + effectBitmap.getWidth() + "*" + effectBitmap.getHeight()
                    + ",  dstImage size=" + dstImage.getWidth() + "*" + dstImage.getHeight());
        }

        return nativeAlphaMix_result(outBitmap.nativeInstance(), effectBitmap.nativeInstance(), dstImage.nativeInstance(), alpha);
    }

    public static boolean blendWithAlphaOfEffect(NativeBitmap effectBitmap, NativeBitmap dstImage) {

        // Unlike alphaMix there is no size comparison and no alpha argument; only the two handles
        // are passed.
        if (effectBitmap == null || dstImage == null) {
            return false;
        }

        return nativeBlendWithAlphaOfEffect(effectBitmap.nativeInstance(), dstImage.nativeInstance());
    }


    /**
     * Cuts out effectBitmap with the mask bitmap.
     */
    public static boolean cutoutWithMask(NativeBitmap effectBitmap, Bitmap maskBitmap) {

        if (effectBitmap == null || maskBitmap == null) {
            return false;
        }

        // The two-argument form always passes isTransbg as true; use the three-argument overload
        // to pass false.
        return nativeCutoutWithMask(effectBitmap.nativeInstance(), maskBitmap, true);
    }

    public static boolean cutoutWithMask(NativeBitmap effectBitmap, Bitmap maskBitmap, boolean isTransbg) {

        if (effectBitmap == null || maskBitmap == null) {
            return false;
        }

        return nativeCutoutWithMask(effectBitmap.nativeInstance(), maskBitmap, isTransbg);
    }

    /**
     * Cuts out effectBitmap with the mask bitmap.
     */
    public static boolean cutoutWithMask_bitmap(Bitmap effectBitmap, Bitmap maskBitmap, boolean isTransbg) {

        // This variant takes the effect as a plain Bitmap, so both images go to native code as
        // objects rather than handles.
        if (effectBitmap == null || maskBitmap == null) {
            return false;
        }

        return nativeCutoutWithMask_bitmap(effectBitmap, maskBitmap, isTransbg);
    }

    public static boolean mixWithSkinMask(NativeBitmap effectBitmap, NativeBitmap dstImage, FaceData faceData) {

        // faceData is also required here, and its handle is passed as the third native argument
        // after the two image handles.
        if (effectBitmap == null || dstImage == null || faceData == null) {
            return false;
        }

        if (effectBitmap.getWidth() != dstImage.getWidth() || (effectBitmap.getHeight() != dstImage.getHeight())) {
            NDebug.e(NDebug.TAG, "ERROR:MixingUtil mixWithSkinMask the bitmap size is not equal with each other");
            throw new RuntimeException("ERROR:size error ,effectBitmap size =" + effectBitmap.getWidth() + "*" + effectBitmap.getHeight()
                    + ",  dstImage size=" + dstImage.getWidth() + "*" + dstImage.getHeight());
        }

        return nativeMixWithSkinMask(effectBitmap.nativeInstance(), dstImage.nativeInstance(), faceData.nativeInstance());
    }


    public static boolean mixingWidthMask(NativeBitmap effectBitmap, NativeBitmap dstImage, Bitmap maskBitmap, float intensity) {
        // Fills in DEFAULT_GAUSSIAN_BLUR_LENGTH, so this call equals mixingWidthMask(effect, dst,
        // mask, intensity, 32) with a Bitmap mask.
        return mixingWidthMask(effectBitmap, dstImage, maskBitmap, intensity, DEFAULT_GAUSSIAN_BLUR_LENGTH);
    }

    public static boolean mixingWidthMaskNew(NativeBitmap effectBitmap, NativeBitmap dstImage, Bitmap maskBitmap, float intensity, int gaussianBlurLength, boolean autoTransfer) {
        // Same null and size rules as the Bitmap-mask mixingWidthMask; the extra autoTransfer flag
        // is forwarded to a separate native routine.
        if (effectBitmap == null || dstImage == null || maskBitmap == null) {
            NDebug.e(NDebug.TAG, "ERROR:MixingUtil mixingWidthMask ,input object should not be NULL");
            return false;
        }

        if (effectBitmap.getWidth() != dstImage.getWidth() || (effectBitmap.getHeight() != dstImage.getHeight())) {
            NDebug.e(NDebug.TAG, "ERROR:MixingUtil mixingWidthMask the bitmap size is not equal with each other");
            throw new RuntimeException("ERROR:size error ,effectBitmap size =" + effectBitmap.getWidth() + "*" + effectBitmap.getHeight()
                    + ",  dstImage size=" + dstImage.getWidth() + "*" + dstImage.getHeight());
        }

        return nativeMixingWidthMaskNew_bitmap(effectBitmap.nativeInstance(), dstImage.nativeInstance(), maskBitmap, intensity, gaussianBlurLength, autoTransfer);
    }

    /**
     * @param maskBitmap        the mask is bitmap
     * @param strength          effect strength
     * @param gaussianBlueLegth gaussian blur length
     */
    public static boolean mixingWidthMask(NativeBitmap effectBitmap, NativeBitmap dstImage, Bitmap maskBitmap, float strength, int gaussianBlueLegth) {

        if (effectBitmap == null || dstImage == null || maskBitmap == null) {
            NDebug.e(NDebug.TAG, "ERROR:MixingUtil mixingWidthMask ,input object should not be NULL");
            return false;
        }

        if (effectBitmap.getWidth() != dstImage.getWidth() || (effectBitmap.getHeight() != dstImage.getHeight())) {
            NDebug.e(NDebug.TAG, "ERROR:MixingUtil mixingWidthMask the bitmap size is not equal with each other");
            throw new RuntimeException("ERROR:size error ,effectBitmap size =" + effectBitmap.getWidth() + "*" + effectBitmap.getHeight()
                    + ",  dstImage size=" + dstImage.getWidth() + "*" + dstImage.getHeight());
        }

        // The mask is passed as a Bitmap object while both images go as handles, and strength and
        // the blur length follow unchanged.
        return nativeMixingWidthMask_bitmap(effectBitmap.nativeInstance(), dstImage.nativeInstance(), maskBitmap, strength, gaussianBlueLegth);
    }

    /**
     * @param maskBitmap        the mask is a NativeBitmap
     * @param strength          effect strength
     * @param gaussianBlueLegth gaussian blur length
     * @param isBlur            true uses DEFAULT_GAUSSIAN_BLUR_LENGTH as mask blur length, false uses -1
     */
    public static boolean mixingWidthMask(NativeBitmap effectBitmap, NativeBitmap dstImage, NativeBitmap maskBitmap,
                                          float strength, int gaussianBlueLegth, boolean isBlur) {
        // isBlur chooses the mask blur length: true gives 32 (DEFAULT_GAUSSIAN_BLUR_LENGTH) and
        // false gives -1, while gaussianBlueLegth is forwarded unchanged as a separate value.
        return mixingWidthMask(effectBitmap, dstImage, maskBitmap, strength, gaussianBlueLegth, isBlur ? DEFAULT_GAUSSIAN_BLUR_LENGTH : -1);
    }

    public static boolean mixingWidthMask(NativeBitmap effectBitmap, NativeBitmap dstImage, NativeBitmap maskBitmap,
                                          float strength, int gaussianBlueLegth, int blurLength) {

        // All three NativeBitmap arguments are required here, and the mask goes to native code as
        // a handle, unlike the Bitmap-mask overload.
        if (effectBitmap == null || dstImage == null || maskBitmap == null) {
            NDebug.e(NDebug.TAG, "ERROR:MixingUtil mixingWidthMask ,input object should not be NULL");
            return false;
        }

        if (effectBitmap.getWidth() != dstImage.getWidth() || (effectBitmap.getHeight() != dstImage.getHeight())) {
            NDebug.e(NDebug.TAG, "ERROR:MixingUtil mixingWidthMask the bitmap size is not equal with each other");
            throw new RuntimeException("ERROR:size error ,effectBitmap size =" + effectBitmap.getWidth() + "*" + effectBitmap.getHeight()
                    + ",  dstImage size=" + dstImage.getWidth() + "*" + dstImage.getHeight());
        }

        // Six values reach native code in this order: three handles, strength, the gaussian blur
        // length and the mask blur length.
        return nativeMixingWidthMask(effectBitmap.nativeInstance(), dstImage.nativeInstance(), maskBitmap.nativeInstance(), strength,
                gaussianBlueLegth, blurLength);
    }

    /**
     * Image parameters typed long are the handles from nativeInstance(); Bitmap parameters are the
     * Java objects themselves.
     */
    private static native boolean nativeAlphaMix(long effectBitmap, long dstImage, float alpha);

    private static native boolean nativeAlphaMix_result(long outBitmap, long effectBitmap, long dstImage, float alpha);

    private static native boolean nativeBlendWithAlphaOfEffect(long effectBitmap, long dstImage);

    private static native boolean nativeCutoutWithMask(long nEffectBitmap, Bitmap maskBitmap, boolean isTransbg);

    private static native boolean nativeCutoutWithMask_bitmap(Bitmap nEffectBitmap, Bitmap maskBitmap, boolean isTransbg);

    private static native boolean nativeMixWithSkinMask(long effectBitmap, long dstImage, long faceData);

    private static native boolean nativeMixingWidthMask(long effectBitmap, long dstImage, long maskBitmap, float strength, int gaussianBlueLegth, int blurMaskLength);

    private static native boolean nativeMixingWidthMask_bitmap(long effectBitmap, long dstImage, Bitmap maskBitmap, float strength, int gaussianBlueLegth);

    private static native boolean nativeMixingWidthMaskNew_bitmap(long effectBitmap, long dstImage, Bitmap maskBitmap, float strength, int gaussianBlueLegth, boolean autoTransfer);
}
