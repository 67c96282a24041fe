/*
 * Static Java entry points for a set of native blur effects: a film-focus effect driven by ellipse
 * and inner/outer values with optional face data, defocus, stack blur, flare blur, radial zoom
 * blur, motion blur, mosaic and a GL Gaussian blur. Overloads that take a NativeBitmap pass its
 * nativeInstance() handle, and overloads that take an Android Bitmap hand the Bitmap object itself
 * to a separate native entry point. Many filmFocus overloads only fill in preset values or derive
 * a scale from the image size, then forward to the two ten-argument overloads that make the native
 * call. A null image usually makes a method return false, and most of the effect wrappers time the
 * native call and log the elapsed milliseconds under NDebug.TAG.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.lormeren.video.analytics.MediaUtils;
import com.renvozo.core.NativeBaseClass;
import com.renvozo.core.face.BitmapTimingLogger;
import com.renvozo.core.face.FaceTimingLogger;
import com.renvozo.core.parse.MteDict;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class BlurProcessor extends NativeBaseClass {
    public static final int DEFAULT_FLARE_VALUE = 0;
    public static final int DEFAULT_MOTION_DEGREE = 0;
    /**
     * The values 1 and 2 match the cases of the switch in filmFocus(NativeBitmap, FaceData, int,
     * boolean); 0 and any other value fall through to that method's default preset.
     */
    public static final int TYPE_FOCUS_1 = 1;
    public static final int TYPE_FOCUS_BEAUTYPLUS = 2;
    public static final int TYPE_FOCUS_NORMAL = 0;

    /**
     * The Java wrappers pass 0 for faceInstance when no FaceData is given, and 0 for both
     * faceInstance and outputInstance from the six-argument defocus overload.
     */
    private static native boolean nativeDefocus(long bitmapInstance, long faceInstance, long outputInstance,
            String scratchPath, String bokenPath, int batchSize, float factor, int type);

    /**
     * This is the extended form used only by the mask overload of filmFocus, which passes 0 for
     * maskInstance when no mask is given.
     */
    private static native boolean nativeFilmFocus(long bitmapInstance, long faceInstance, float ellipse,
            float ellipseHeight, float div, float heightOffset, float innerValue, float outerValue, float scaleRate,
            boolean isOnlySupportSingleFace, int mode, int option, long maskInstance);

    private static native boolean nativeFilmFocus(long bitmapInstance, long faceInstance, float ellipse,
            float ellipseHeight, float div, float heightOffset, float innerValue, float outerValue, float scaleRate,
            boolean isOnlySupportSingleFace);

    /**
     * This takes a Java Bitmap instead of a native handle and backs the Bitmap overloads of
     * filmFocus.
     */
    private static native boolean nativeFilmFocus_bitmap(Bitmap bitmap, long faceInstance, float ellipse,
            float ellipseHeight, float div, float heightOffset, float innerValue, float outerValue, float scaleRate,
            boolean isOnlySupportSingleFace);

    private static native boolean nativeFlareBlur(long bitmapInstance, Bitmap dst, int smallRadius, int bigRadius,
            float white);

    private static native boolean nativeFlareBlurOptim(long bitmapInstance, Bitmap dst, float percentage, float white,
            int buffSize);

    private static native boolean nativeGaussianBlurGL(long bitmapInstance, float blurRadius);

    private static native boolean nativeGaussianBlurGL_bitmap(Bitmap bitmap, float blurRadius);

    /**
     * Only getStackBlurRaiuds calls this, forwarding its three arguments unchanged.
     */
    private static native int nativeGetStackBlurRadius(int width, int height, int scalePercent);

    private static native boolean nativeMosaic(long bitmapInstance, int radius);

    private static native boolean nativeMotionBlur(long bitmapInstance, float degree, int length, boolean smooth);

    private static native boolean nativeRadiusZoomBlur(long bitmapInstance, int pointRadius);

    private static native boolean nativeStackBlur(long bitmapInstance, int radius, boolean ignoreAlphaChannel);

    private static native boolean nativeStackBlur_bitmap(Bitmap bitmap, int radius, boolean ignoreAlphaChannel);

    /**
     * There is no null check and no timing here; stackBlur_bitmap calls this from inside its
     * Runnable and adds both around it.
     */
    public static boolean stackBlurBitmapNative(Bitmap bitmap, int radius, boolean ignoreAlphaChannel) {
        return nativeStackBlur_bitmap(bitmap, radius, ignoreAlphaChannel);
    }

    /**
     * Returns false without calling native code when bmp, output or either path is null. A null
     * data is allowed and is sent as handle 0, and the result is whatever the native call returns.
     */
    public static boolean defocus(NativeBitmap bmp, FaceData data, NativeBitmap output, String scratchPath,
            String bokenPath, int batchSize, float factor, int type) {
        if (bmp == null || scratchPath == null || bokenPath == null || output == null) {
            return false;
        }
        return nativeDefocus(bmp.nativeInstance(), data != null ? data.nativeInstance() : 0, output.nativeInstance(),
                scratchPath, bokenPath, batchSize, factor, type);
    }

    /**
     * The same checks as the overload above apply, but the face and output handles are always sent
     * as 0.
     */
    public static boolean defocus(NativeBitmap bmp, String scratchPath, String bokenPath, int batchSize, float factor,
            int type) {
        if (bmp == null || scratchPath == null || bokenPath == null) {
            return false;
        }
        return nativeDefocus(bmp.nativeInstance(), 0, 0, scratchPath, bokenPath, batchSize, factor, type);
    }

    /**
     * Reads six float keys and one boolean key from params, then forwards to the ten-argument
     * NativeBitmap overload. Only params is checked for null here, and bmp.getWidth() is read
     * before that overload's null check.
     */
    public static boolean filmFocus(NativeBitmap bmp, FaceData data, MteDict params, float scaleRate) {
        if (params == null) {
            return false;
        }
        float ellipse = params.floatValueForKey("ellipse");
        float ellipseHeight = params.floatValueForKey("ellipseHeight");
        float div = params.floatValueForKey("div");
        float heightOffset = params.floatValueForKey("heightOffset");
        float innerValue = params.floatValueForKey("innerValue");
        float outerValue = params.floatValueForKey("outerValue");
        boolean isOnlySupportSingleFace = params.booleanValueForKey("isOnlySupportSingleFace");
        // The scale is the longer side times scaleRate over 1280, clamped to at least 1; for
        // example 2560x1440 with scaleRate 1 gives 2560 / 1280 = 2.0, while 640x480 gives 0.5 and
        // is raised to 1.0.
        return filmFocus(bmp, data, ellipse, ellipseHeight, div, heightOffset, innerValue, outerValue, Math.max(1.0f,
                (((float) Math.max(bmp.getWidth(), bmp.getHeight())) * scaleRate) / 1280.0f), isOnlySupportSingleFace);
    }

    /**
     * It reads the same keys as the overload above but calls the extended native entry point
     * directly, adding mode, option and an optional mask, and it checks bmp for null before
     * measuring it.
     */
    public static boolean filmFocus(NativeBitmap bmp, FaceData data, MteDict params, float scaleRate, int mode,
            int option, NativeBitmap mask) {
        if (bmp == null || params == null) {
            return false;
        }
        float ellipse = params.floatValueForKey("ellipse");
        float ellipseHeight = params.floatValueForKey("ellipseHeight");
        float div = params.floatValueForKey("div");
        float heightOffset = params.floatValueForKey("heightOffset");
        float innerValue = params.floatValueForKey("innerValue");
        float outerValue = params.floatValueForKey("outerValue");
        boolean isOnlySupportSingleFace = params.booleanValueForKey("isOnlySupportSingleFace");
        // This is the same clamped scale formula as the other MteDict overloads, so a 1280-pixel
        // longer side with scaleRate 1 gives exactly 1.0.
        float blurScale = Math.max(1.0f, ((float) Math.max(bmp.getWidth(), bmp.getHeight())) * scaleRate / 1280.0f);
        long beginTime = System.currentTimeMillis();
        boolean ret = nativeFilmFocus(bmp.nativeInstance(), data == null ? 0 : data.nativeInstance(), ellipse,
                ellipseHeight, div, heightOffset, innerValue, outerValue, blurScale, isOnlySupportSingleFace, mode,
                option, mask != null ? mask.nativeInstance() : 0);
        long endTime = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore filmFocus(");
        // The result of the size-appending helper is passed where flareBlur passes the elapsed
        // milliseconds, and the log text is built in builder.
        FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(bmp, builder, "*", ") use", endTime, beginTime),
                " ms", NDebug.TAG, builder);
        return ret;
    }

    /**
     * This mirrors the NativeBitmap MteDict overload for an Android Bitmap and ends in
     * nativeFilmFocus_bitmap, with the same null handling for params only.
     */
    public static boolean filmFocus(Bitmap bmp, FaceData data, MteDict params, float scaleRate) {
        if (params == null) {
            return false;
        }
        float ellipse = params.floatValueForKey("ellipse");
        float ellipseHeight = params.floatValueForKey("ellipseHeight");
        float div = params.floatValueForKey("div");
        float heightOffset = params.floatValueForKey("heightOffset");
        float innerValue = params.floatValueForKey("innerValue");
        float outerValue = params.floatValueForKey("outerValue");
        boolean isOnlySupportSingleFace = params.booleanValueForKey("isOnlySupportSingleFace");
        return filmFocus(bmp, data, ellipse, ellipseHeight, div, heightOffset, innerValue, outerValue, Math.max(1.0f,
                (((float) Math.max(bmp.getWidth(), bmp.getHeight())) * scaleRate) / 1280.0f), isOnlySupportSingleFace);
    }

    /**
     * Delegates with isOnlySupportSingleFace set to false.
     */
    public static boolean filmFocus(NativeBitmap bmp, FaceData data, int type) {
        return filmFocus(bmp, data, type, false);
    }

    /**
     * Picks a preset by type, fixes ellipseHeight at 1.35, div at 0.8 and heightOffset at 0.5, and
     * scales scaleRate by the image's longer side.
     */
    public static boolean filmFocus(NativeBitmap bmp, FaceData data, int type, boolean isOnlySupportSingleFace) {
        if (bmp == null) {
            NDebug.i(NDebug.TAG, "effectcore filmFocus bitmap is null.");
            return false;
        }
        float ellipse = 0.12f;
        float innerValue = 0.25f;
        float outerValue = 0.18f;
        float scaleRate = 8.0f;
        // Type 1 changes all four preset values. Type 2 keeps ellipse 0.12 and scaleRate 8 and
        // raises only innerValue and outerValue. Any other type keeps the defaults above.
        switch (type) {
            case 1:
                ellipse = 0.14f;
                innerValue = 0.28f;
                outerValue = 0.15f;
                scaleRate = 11.0f;
                break;
            case 2:
                innerValue = 0.3f;
                outerValue = 0.2f;
                break;
        }
        // For example a 1920x1080 image with type 1 gives 11 * 1920 / 1280 = 16.5. With the
        // default scaleRate of 8, a 1280-pixel longer side gives 8.0, and the clamp only matters
        // below 160 pixels.
        return filmFocus(bmp, data, ellipse, 1.35f, 0.8f, 0.5f, innerValue, outerValue, Math.max(1.0f,
                scaleRate * ((float) Math.max(bmp.getWidth(), bmp.getHeight())) / 1280.0f), isOnlySupportSingleFace);
    }

    /**
     * Delegates with isOnlySupportSingleFace set to false.
     */
    public static boolean filmFocus(NativeBitmap bmp, FaceData data, float ellipse, float ellipseHeight, float div,
            float heightOffset, float innerValue, float outerValue, float scaleRate) {
        return filmFocus(bmp, data, ellipse, ellipseHeight, div, heightOffset, innerValue, outerValue, scaleRate,
                false);
    }

    /**
     * Every NativeBitmap filmFocus path except the mask overload ends here. A null data is sent as
     * handle 0, and the call is timed and logged before its result is returned.
     */
    public static boolean filmFocus(NativeBitmap bmp, FaceData data, float ellipse, float ellipseHeight, float div,
            float heightOffset, float innerValue, float outerValue, float scaleRate, boolean isOnlySupportSingleFace) {
        if (bmp == null) {
            NDebug.i(NDebug.TAG, "effectcore filmFocus bitmap is null.");
            return false;
        }
        long beginTime = System.currentTimeMillis();
        boolean ret = nativeFilmFocus(bmp.nativeInstance(), data == null ? 0 : data.nativeInstance(), ellipse,
                ellipseHeight, div, heightOffset, innerValue, outerValue, scaleRate, isOnlySupportSingleFace);
        long endTime = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore filmFocus(");
        FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(bmp, builder, "*", ") use", endTime, beginTime),
                " ms", NDebug.TAG, builder);
        return ret;
    }

    /**
     * Delegates with isOnlySupportSingleFace set to false.
     */
    public static boolean filmFocus(Bitmap bmp, FaceData data, float ellipse, float ellipseHeight, float div,
            float heightOffset, float innerValue, float outerValue, float scaleRate) {
        return filmFocus(bmp, data, ellipse, ellipseHeight, div, heightOffset, innerValue, outerValue, scaleRate,
                false);
    }

    /**
     * This Bitmap counterpart of the overload above calls nativeFilmFocus_bitmap and builds its
     * log text through BitmapTimingLogger.
     */
    public static boolean filmFocus(Bitmap bmp, FaceData data, float ellipse, float ellipseHeight, float div,
            float heightOffset, float innerValue, float outerValue, float scaleRate, boolean isOnlySupportSingleFace) {
        if (bmp == null) {
            NDebug.i(NDebug.TAG, "effectcore filmFocus bitmap is null.");
            return false;
        }
        long beginTime = System.currentTimeMillis();
        boolean ret = nativeFilmFocus_bitmap(bmp, data == null ? 0 : data.nativeInstance(), ellipse, ellipseHeight, div,
                heightOffset, innerValue, outerValue, scaleRate, isOnlySupportSingleFace);
        long endTime = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore filmFocus(");
        FaceTimingLogger.logElapsedTime(
                BitmapTimingLogger.appendBitmapSizeAndElapsed(bmp, builder, "*", ") use", endTime, beginTime), " ms",
                NDebug.TAG, builder);
        return ret;
    }

    /**
     * No face data is passed, and ellipseHeight 1.85, div 0.3 and heightOffset 0.3 are fixed as in
     * the face-count presets below. Because of that, the caller's scaleRate is used as given, with
     * no size-based scaling.
     */
    public static boolean filmFocus(NativeBitmap bmp, float ellipse, float innerValue, float outerValue,
            float scaleRate) {
        if (bmp == null) {
            NDebug.i(NDebug.TAG, "effectcore filmFocus bitmap is null.");
            return false;
        }
        // The null check above is repeated by the callee, so a null bmp is logged and rejected
        // before this call.
        return filmFocus(bmp, null, ellipse, 1.85f, 0.3f, 0.3f, innerValue, outerValue, scaleRate, false);
    }

    public static boolean filmFocus(NativeBitmap bmp, FaceData data) {
        return filmFocus(bmp, data, false);
    }

    /**
     * It chooses between two presets depending on whether data reports at least one face. Both
     * presets use the same fixed geometry and the same size-derived scale.
     */
    public static boolean filmFocus(NativeBitmap bmp, FaceData data, boolean isOnlySupportSingleFace) {
        if (bmp == null) {
            NDebug.i(NDebug.TAG, "effectcore filmFocus bitmap is null.");
            return false;
        }
        float ellipse = 0.1f;
        float innerValue = 0.28f;
        float outerValue = 0.15f;
        // The scale is truncated to an int before being passed as a float. For example a 1000x800
        // image gives 1000 * 10 / 1280 = 7.8125, which becomes 7, and any longer side under 128
        // pixels gives 1.
        int scaleRate = (int) Math.max(1.0f, (((float) Math.max(bmp.getWidth(), bmp.getHeight())) * 10) / 1280.0f);
        // This branch is taken only when data is non-null and its face count is positive;
        // otherwise the wider no-face preset below is used, still passing data through.
        if (data != null) {
            if (data.getFaceCount() > 0) {
                return filmFocus(bmp, data, ellipse, 1.85f, 0.3f, 0.3f, innerValue, outerValue, scaleRate,
                        isOnlySupportSingleFace);
            }
        }
        // The no-face preset widens the ellipse and raises both inner and outer values.
        ellipse = 0.28f;
        innerValue = 0.3f;
        outerValue = 0.35f;
        return filmFocus(bmp, data, ellipse, 1.85f, 0.3f, 0.3f, innerValue, outerValue, scaleRate,
                isOnlySupportSingleFace);
    }

    public static boolean filmFocus(Bitmap bmp, FaceData data) {
        return filmFocus(bmp, data, false);
    }

    /**
     * This is the same two-preset logic as the NativeBitmap overload, applied to an Android Bitmap
     * through the Bitmap ten-argument overload.
     */
    public static boolean filmFocus(Bitmap bmp, FaceData data, boolean isOnlySupportSingleFace) {
        if (bmp == null) {
            NDebug.i(NDebug.TAG, "effectcore filmFocus bitmap is null.");
            return false;
        }
        float ellipse = 0.1f;
        float innerValue = 0.28f;
        float outerValue = 0.15f;
        int scaleRate = (int) Math.max(1.0f, (((float) Math.max(bmp.getWidth(), bmp.getHeight())) * 10) / 1280.0f);
        if (data != null) {
            if (data.getFaceCount() > 0) {
                return filmFocus(bmp, data, ellipse, 1.85f, 0.3f, 0.3f, innerValue, outerValue, scaleRate,
                        isOnlySupportSingleFace);
            }
        }
        ellipse = 0.28f;
        innerValue = 0.3f;
        outerValue = 0.35f;
        return filmFocus(bmp, data, ellipse, 1.85f, 0.3f, 0.3f, innerValue, outerValue, scaleRate,
                isOnlySupportSingleFace);
    }

    /**
     * This forwards directly to native code with no validation of the arguments.
     */
    public static int getStackBlurRaiuds(int o_width, int o_height, int scale_percent) {
        return nativeGetStackBlurRadius(o_width, o_height, scale_percent);
    }

    public static boolean stackBlur(NativeBitmap bmp, int blurRaius) {
        return stackBlur(bmp, blurRaius, false);
    }

    public static boolean stackBlur_bitmap(Bitmap bmp, int blurRaius) {
        return stackBlur_bitmap(bmp, blurRaius, false);
    }

    /**
     * Blurs bmp through its native handle in place of a Java Bitmap, timing and logging the call.
     * A null bmp is logged and returns false.
     */
    public static boolean stackBlur(NativeBitmap bmp, int blurRaius, boolean ignoreAlphaChannel) {
        if (bmp == null) {
            NDebug.i(NDebug.TAG, "effectcore stackBlur bitmap is null.");
            return false;
        }
        long beginTime = System.currentTimeMillis();
        boolean ret = nativeStackBlur(bmp.nativeInstance(), blurRaius, ignoreAlphaChannel);
        long endTime = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore stackBlur(");
        FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(bmp, builder, "*", ") use", endTime, beginTime),
                " ms", NDebug.TAG, builder);
        return ret;
    }

    /**
     * The native call runs through trySyncRunNativeMethod. Its result comes back through a local
     * holder written by the Runnable, which stays false if the Runnable does not run. The
     * measured time includes the wrapper as well as the blur.
     */
    public static boolean stackBlur_bitmap(final Bitmap bmp, final int blurRaius, final boolean ignoreAlphaChannel) {
        if (bmp == null) {
            NDebug.i(NDebug.TAG, "effectcore stackBlur bitmap is null.");
            return false;
        }
        long beginTime = System.currentTimeMillis();
        // A one-element array is used because the anonymous Runnable can only capture effectively
        // final locals, so it cannot assign a plain boolean.
        final boolean[] result = {false};
        NativeBaseClass.trySyncRunNativeMethod(new Runnable() {
            @Override
            public void run() {
                result[0] = BlurProcessor.stackBlurBitmapNative(bmp, blurRaius, ignoreAlphaChannel);
            }
        });
        long endTime = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore stackBlur(");
        FaceTimingLogger.logElapsedTime(
                BitmapTimingLogger.appendBitmapSizeAndElapsed(bmp, builder, "*", ") use", endTime, beginTime), " ms",
                NDebug.TAG, builder);
        return result[0];
    }

    public static boolean flareBlur(NativeBitmap bmp, Bitmap dst) {
        return flareBlur(bmp, dst, 0.0f);
    }

    public static boolean flareBlur(NativeBitmap bmp, Bitmap dst, float percentage) {
        return flareBlur(bmp, dst, percentage, 0.0f);
    }

    /**
     * percentage is clamped to 0..100 and turned into two odd radii below a size-dependent
     * maximum, which are then passed to nativeFlareBlur with white. dst is passed as is, without a
     * null check.
     */
    public static boolean flareBlur(NativeBitmap bmp, Bitmap dst, float percentage, float white) {
        if (bmp == null) {
            NDebug.e(NDebug.TAG, "effectcore flareBlur bitmap is null.");
            return false;
        }
        // The longer side over 480 is clamped to 1..2.8461537 and multiplied by 13, then capped at
        // 37. For example a 960x720 image gives 2.0 * 13 = 26, and anything up to 480 pixels gives
        // 13.
        int maxRadius = Math.min(((int) (Math.min(Math.max(((float) Math.max(bmp.getWidth(), bmp.getHeight())) / 480.0f,
                1.0f), 2.8461537f) * 13.0f)), 37);
        // The cast truncates, so 49.9 becomes 49, and values outside 0..100 are clamped first.
        int p = (int) Math.max(0.0f, Math.min(percentage, 100.0f));
        // The big radius is the given share of maxRadius; for example maxRadius 26 at p 50 gives
        // 13.
        int bR = (int) ((((float) maxRadius) * ((float) p)) / 100.0f);
        // The small radius is bR minus p/10, but never below 1; for example 13 - 5 = 8.
        int sR = (int) Math.max(1.0f, ((float) bR) - (((float) p) / 10.0f));
        // Both radii are forced to odd values by stepping down one, so 8 becomes 7, and 0 or
        // negative results become 1. With percentage 0 both radii end up as 1.
        if (sR % 2 == 0) {
            sR = Math.max(1, sR - 1);
        }
        if (bR % 2 == 0) {
            bR = Math.max(1, bR - 1);
        }
        long beginTime = System.currentTimeMillis();
        boolean ret = nativeFlareBlur(bmp.nativeInstance(), dst, sR, bR, white);
        StringBuilder builder = new StringBuilder("effectcore flareBlur(").append(bmp.getWidth()).append("*")
                .append(bmp.getHeight()).append(") use");
        FaceTimingLogger.logElapsedTime(System.currentTimeMillis() - beginTime, " ms", NDebug.TAG, builder);
        return ret;
    }

    /**
     * Unlike flareBlur, percentage goes to native code unclamped and no radii are derived here.
     * The log label differs, but the null-bitmap message is the same as flareBlur's.
     */
    public static boolean flareBlurOptim(NativeBitmap bmp, Bitmap dst, float percentage, float white, int buffSize) {
        if (bmp == null) {
            NDebug.e(NDebug.TAG, "effectcore flareBlur bitmap is null.");
            return false;
        }
        long beginTime = System.currentTimeMillis();
        boolean ret = nativeFlareBlurOptim(bmp.nativeInstance(), dst, percentage, white, buffSize);
        StringBuilder builder = new StringBuilder("effectcore flareBlurOptim(").append(bmp.getWidth()).append("*")
                .append(bmp.getHeight()).append(") use");
        FaceTimingLogger.logElapsedTime(System.currentTimeMillis() - beginTime, " ms", NDebug.TAG, builder);
        return ret;
    }

    /**
     * Forwards pointRadius unchanged and logs the elapsed time with the image size.
     */
    public static boolean radiusZoomBlur(NativeBitmap bmp, int pointRadius) {
        if (bmp == null) {
            NDebug.e(NDebug.TAG, "effectcore radiusZoomBlur bitmap is null.");
            return false;
        }
        long beginTime = System.currentTimeMillis();
        boolean ret = nativeRadiusZoomBlur(bmp.nativeInstance(), pointRadius);
        StringBuilder builder = new StringBuilder("effectcore radiusZoomBlur(").append(bmp.getWidth()).append("*")
                .append(bmp.getHeight()).append(") use");
        FaceTimingLogger.logElapsedTime(System.currentTimeMillis() - beginTime, " ms", NDebug.TAG, builder);
        return ret;
    }

    public static boolean motionBlur(NativeBitmap bmp, float degreeChosen, int length) {
        if (bmp == null) {
            NDebug.e(NDebug.TAG, "effectcore motionBlur bitmap is null.");
            return false;
        }
        long beginTime = System.currentTimeMillis();
        // The smooth flag is always true here; callers cannot turn it off.
        boolean ret = nativeMotionBlur(bmp.nativeInstance(), degreeChosen, length, true);
        StringBuilder builder = new StringBuilder("effectcore motionBlur(").append(bmp.getWidth()).append("*")
                .append(bmp.getHeight()).append(") use");
        FaceTimingLogger.logElapsedTime(System.currentTimeMillis() - beginTime, " ms", NDebug.TAG, builder);
        return ret;
    }

    public static boolean mosaicBlock(NativeBitmap bmp, int radius) {
        if (bmp == null) {
            NDebug.e(NDebug.TAG, "effectcore mosaicBlock bitmap is null.");
            return false;
        }
        long beginTime = System.currentTimeMillis();
        // radius reaches native code without range checks.
        boolean ret = nativeMosaic(bmp.nativeInstance(), radius);
        StringBuilder builder = new StringBuilder("effectcore mosaicBlock(").append(bmp.getWidth()).append("*")
                .append(bmp.getHeight()).append(") use");
        FaceTimingLogger.logElapsedTime(System.currentTimeMillis() - beginTime, " ms", NDebug.TAG, builder);
        return ret;
    }

    /**
     * A null bitmap returns false without logging, and the call is neither timed nor logged.
     */
    public static boolean gaussianBlurGL(NativeBitmap bmp, float blurRadius) {
        if (bmp != null) {
            return nativeGaussianBlurGL(bmp.nativeInstance(), blurRadius);
        }
        return false;
    }

    public static boolean gaussianBlurGL(Bitmap bmp, float blurRadius) {
        if (bmp != null) {
            return nativeGaussianBlurGL_bitmap(bmp, blurRadius);
        }
        return false;
    }
}
