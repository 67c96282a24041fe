/*
 * Static wrappers that run native image edits on a NativeBitmap or an Android Bitmap: cropping,
 * orientation changes, sharpening, vertical stretching, grid fill and mask mixing. Each public
 * method checks its image for null and turns Java-side inputs into the values the native call
 * takes, such as fractions into clamped pixel edges or a flip/transpose matrix into an orientation
 * code from 0 to 8. It then hands over the native handle. The timed methods read the clock before
 * and after the native call and pass both times, the image and a StringBuilder with an operation
 * label to the timing-log helpers. Each returned boolean comes straight from the native side,
 * except the false returned for a null image.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lormeren.video.analytics.MediaUtils;
import com.renvozo.core.NativeBaseClass;
import com.renvozo.core.face.BitmapTimingLogger;
import com.renvozo.core.face.FaceTimingLogger;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class ImageEditProcessor extends NativeBaseClass {
    /**
     * Returns the four-element array the native call writes into; any entry the native side leaves
     * unwritten stays 0. Both bitmaps must be non-null, since their handles are read without
     * checks.
     */
    public static int[] GetFillImageWithGrid(NativeBitmap image, NativeBitmap grid) {
        final int[] result = new int[4];
        nativeGetFillImageWithGrid(image.nativeInstance(), grid.nativeInstance(), result);
        return result;
    }

    /**
     * Passes the bounds in top, bottom, left, right order, the same order
     * nativeMixPortraitAlphaWithMask declares, so reordering the arguments here changes which
     * edges the native side receives.
     */
    public static void MixPortraitAlphaWithMask(final NativeBitmap src, final NativeBitmap mask, int top, int bottom, int left, int right) {
        nativeMixPortraitAlphaWithMask(src.nativeInstance(), mask.nativeInstance(), top, bottom, left, right);
    }

    private static native void nativeGetFillImageWithGrid(long image, long grid, int[] result);
    private static native void nativeMixPortraitAlphaWithMask(long src, long mask, int top, int bottom, int left, int right);

    /**
     * Reads percentagePos as fractions of the image size and leaves the rect itself unchanged.
     * percentagePos must be non-null, as only src is checked.
     */
    public static boolean cut(NativeBitmap src, RectF percentagePos) {
        /*********log********/
        long useTime = System.currentTimeMillis();

        if (src == null) {
            NDebug.e(NDebug.TAG, "ERROR:ImageEditProcessor cut, bitmap is null");
            return false;
        }

        // Converts each fraction to a pixel by scaling and adding 0.5 before the int cast, which
        // rounds non-negative values to the nearest pixel. Example: left 0.25 on a width of 1001
        // gives 250.25 + 0.5 = 250.75, cast to 250.
        int left = (int) (percentagePos.left * src.getWidth() + 0.5f);
        int top = (int) (percentagePos.top * src.getHeight() + 0.5f);
        int right = (int) (percentagePos.right * src.getWidth() + 0.5f);
        int bottom = (int) (percentagePos.bottom * src.getHeight() + 0.5f);

        // Clamps each edge into 0..size so fractions below 0 or above 1 stay inside the image.
        // Example: right 1.2 on a width of 100 gives 120.5, cast to 120, clamped to 100; left -0.3
        // gives -29.5, cast to -29, clamped to 0.
        left = Math.max(0, Math.min(src.getWidth(), left));
        right = Math.max(0, Math.min(src.getWidth(), right));
        top = Math.max(0, Math.min(src.getHeight(), top));
        bottom = Math.max(0, Math.min(src.getHeight(), bottom));

        // The native cut receives the clamped edges in left, top, right, bottom order.
        boolean result = nativeCut(src.nativeInstance(), left, top, right, bottom);
        // The logged time covers the conversion, the clamping and the native call; a null src
        // returns false before anything is logged.
        long nowTime = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append("effectcore cut");
        sb.append("Processor");
        sb.append("(");
        FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(src, sb, "*", ") use", nowTime, useTime),
                " ms", NDebug.TAG, sb);
        return result;
    }

    /**
     * Takes pixel coordinates rather than fractions: the edges are clamped directly against the
     * bitmap width and height.
     */
    public static boolean cut(NativeBitmap src, Rect percentagePos) {
        /*********log********/
        long useTime = System.currentTimeMillis();

        if (src == null) {
            NDebug.e(NDebug.TAG, "ERROR:ImageEditProcessor cut, bitmap is null");
            return false;
        }
        if (percentagePos == null) {
            NDebug.e(NDebug.TAG, "ERROR:ImageEditProcessor cut, rect is null");
            return false;
        }

        // Writes the clamped values back into the caller's Rect, so after the call the caller
        // holds the edges that were actually used. Example: a rect (-10, 5, 900, 400) on an
        // 800×600 image becomes (0, 5, 800, 400).
        percentagePos.left = Math.max(0, Math.min(src.getWidth(), percentagePos.left));
        percentagePos.right = Math.max(0, Math.min(src.getWidth(), percentagePos.right));
        percentagePos.top = Math.max(0, Math.min(src.getHeight(), percentagePos.top));
        percentagePos.bottom = Math.max(0, Math.min(src.getHeight(), percentagePos.bottom));

        boolean result = nativeCut(src.nativeInstance(), percentagePos.left, percentagePos.top, percentagePos.right, percentagePos.bottom);
        long nowTime = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append("effectcore cut");
        sb.append("Processor");
        sb.append("(");
        FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(src, sb, "*", ") use", nowTime, useTime),
                " ms", NDebug.TAG, sb);
        return result;
    }

    /**
     * Unlike cut(RectF), passes the fractional edges unscaled and unclamped to the native side
     * along with an orientation code; percentagePos must be non-null.
     */
    public static boolean cutWithExif(NativeBitmap src, RectF percentagePos, int orientation) {
        /*********log********/
        long useTime = System.currentTimeMillis();

        if (src == null) {
            NDebug.e(NDebug.TAG, "ERROR:ImageEditProcessor cut, bitmap is null");
            return false;
        }

        // Bring the orientation into the range 0..8
        int orientationStd = orientation > 0 ? orientation : -orientation % 9;
        int orientationRemainder = orientationStd >= 9 ? orientationStd % 9 : orientationStd;

        boolean result = nativeCutWithExif(src.nativeInstance(), percentagePos.left, percentagePos.top, percentagePos.right, percentagePos.bottom, orientationRemainder);
        long nowTime = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append("effectcore cutWithExif");
        sb.append("(");
        FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(src, sb, "*", ") use", nowTime, useTime),
                " ms", NDebug.TAG, sb);
        return result;
    }

    /**
     * Combines a flip/transpose taken from matrix with an angle, and a null matrix gives
     * orientation 0. A non-null matrix needs at least five entries: indices 0 and 4 are always
     * read, and 1 and 3 are read when the first four tests fail.
     */
    public static boolean rotate(NativeBitmap src, float[] matrix, float angle) {
        /*********log********/
        long useTime = System.currentTimeMillis();

        if (src == null) {
            NDebug.e(NDebug.TAG, "ERROR:ImageEditProcessor rotate,bitmap is null");
            return false;
        }

        // Map the flip/transpose matrix to an EXIF-style orientation (0 when none matches)
        int orientation = 0;
        if (matrix != null) {
            // Tests use exact float equality, so entries must be exactly 1 or -1; the first match
            // wins, with the index 0/4 pairs checked before the index 1/3 pairs. Example: {0, -1,
            // 0, 1, 0, ...} fails the first four tests and matches matrix[1] == -1 and matrix[3]
            // == 1, giving 6.
            if (matrix[0] == 1 && matrix[4] == 1) {
                orientation = 1;
            } else if (matrix[0] == -1 && matrix[4] == 1) {
                orientation = 2;
            } else if (matrix[0] == -1 && matrix[4] == -1) {
                orientation = 3;
            } else if (matrix[0] == 1 && matrix[4] == -1) {
                orientation = 4;
            } else if (matrix[1] == 1 && matrix[3] == 1) {
                orientation = 7;
            } else if (matrix[1] == -1 && matrix[3] == 1) {
                orientation = 6;
            } else if (matrix[1] == -1 && matrix[3] == -1) {
                orientation = 5;
            } else if (matrix[1] == 1 && matrix[3] == -1) {
                orientation = 8;
            }
        }

        boolean result = nativeRotate(src.nativeInstance(), orientation, angle);
        long nowTime = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append("effectcore cut");
        sb.append("Processor");
        sb.append("(");
        FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(src, sb, "*", ") use", nowTime, useTime),
                " ms", NDebug.TAG, sb);
        return result;
    }

    /**
     * Uses the same matrix-to-orientation mapping as rotate(NativeBitmap, float[], float) but
     * hands the code to nativeRotateRegion instead of nativeRotate, so a change to one mapping
     * needs the same change in the other.
     */
    public static boolean rotateCenterCut(NativeBitmap src, float[] matrix, float angle) {
        /*********log********/
        long useTime = System.currentTimeMillis();

        if (src == null) {
            NDebug.e(NDebug.TAG, "ERROR:ImageEditProcessor rotateCenterCut,bitmap is null");
            return false;
        }

        // Map the flip/transpose matrix to an EXIF-style orientation (0 when none matches)
        int orientation = 0;
        if (matrix != null) {
            if (matrix[0] == 1 && matrix[4] == 1) {
                orientation = 1;
            } else if (matrix[0] == -1 && matrix[4] == 1) {
                orientation = 2;
            } else if (matrix[0] == -1 && matrix[4] == -1) {
                orientation = 3;
            } else if (matrix[0] == 1 && matrix[4] == -1) {
                orientation = 4;
            } else if (matrix[1] == 1 && matrix[3] == 1) {
                orientation = 7;
            } else if (matrix[1] == -1 && matrix[3] == 1) {
                orientation = 6;
            } else if (matrix[1] == -1 && matrix[3] == -1) {
                orientation = 5;
            } else if (matrix[1] == 1 && matrix[3] == -1) {
                orientation = 8;
            }
        }

        boolean result = nativeRotateRegion(src.nativeInstance(), orientation, angle);
        long nowTime = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append("effectcore cut");
        sb.append("Processor");
        sb.append("(");
        FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(src, sb, "*", ") use", nowTime, useTime),
                " ms", NDebug.TAG, sb);
        return result;
    }

    /**
     * Here the null check comes before the start time is read, so the logged time covers only the
     * native call.
     */
    public static boolean smartSharpen(NativeBitmap src, float amount) {
        if (src == null) {
            NDebug.e(NDebug.TAG, "ERROR:ImageEditProcessor stretchVerticle,bitmap is null");
            return false;
        }

        /*********log********/
        long useTime = System.currentTimeMillis();

        boolean result = nativeSmartSharpen(src.nativeInstance(), amount);

        long nowTime = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append("effectcore smartSharpen");
        sb.append("(");
        FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(src, sb, "*", ") use", nowTime, useTime), " ms", NDebug.TAG, sb);


        return result;
    }


    /**
     * Passes startYPos, endYPos and amount through unchanged, with no range checks on the Java
     * side.
     */
    public static boolean stretchVerticle(NativeBitmap src, float startYPos, float endYPos, float amount) {
        if (src == null) {
            NDebug.e(NDebug.TAG, "ERROR:ImageEditProcessor stretchVerticle,bitmap is null");
            return false;
        }

        /*********log********/
        long useTime = System.currentTimeMillis();

        boolean result = nativeVerticleStretch(src.nativeInstance(), startYPos, endYPos, amount);

        long nowTime = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append("effectcore stretchVerticle");
        sb.append("(");
        FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(src, sb, "*", ") use", nowTime, useTime), " ms", NDebug.TAG, sb);


        return result;
    }

    /**
     * Overload for a plain Android Bitmap: the Bitmap object itself goes to
     * nativeSmartSharpen_bitmap instead of a native handle, and logging goes through
     * BitmapTimingLogger instead of MediaUtils.
     */
    public static boolean smartSharpen(Bitmap src, float amount) {
        if (src == null) {
            NDebug.e(NDebug.TAG, "ERROR:ImageEditProcessor stretchVerticle,bitmap is null");
            return false;
        }

        /*********log********/
        long useTime = System.currentTimeMillis();

        boolean result = nativeSmartSharpen_bitmap(src, amount);

        long nowTime = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append("effectcore smartSharpen");
        sb.append("(");
        FaceTimingLogger.logElapsedTime(BitmapTimingLogger.appendBitmapSizeAndElapsed(src, sb, "*", ") use", nowTime, useTime),
                " ms", NDebug.TAG, sb);


        return result;
    }

    /**
     * Applies an orientation code alone, with the angle fixed at 0.
     */
    public static boolean rotate(NativeBitmap src, int orientation) {
        /*********log********/
        long useTime = System.currentTimeMillis();

        if (src == null) {
            NDebug.e(NDebug.TAG, "ERROR:ImageEditProcessor rotate,bitmap is null");
            return false;
        }

        // Clamps out-of-range codes to the nearest end instead of wrapping them as cutWithExif
        // does. Example: 11 becomes 8 and -2 becomes 0.
        orientation = Math.max(0, Math.min(8, orientation));

        boolean result = nativeRotate(src.nativeInstance(), orientation, 0);
        long nowTime = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append("effectcore cut");
        sb.append("Processor");
        sb.append("(");
        FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(src, sb, "*", ") use", nowTime, useTime),
                " ms", NDebug.TAG, sb);
        return result;
    }
    /**
     * Both cut overloads pass their right and bottom edges into the last two int parameters.
     */
    private static native boolean nativeCut(long src, int x, int y, int width, int height);

    private static native boolean nativeCutWithExif(long src, float left, float top, float right, float bottom, int orientation);

    private static native boolean nativeRotateRegion(long src, int orientation, float regionAngle);

    private static native boolean nativeRotate(long src, int orientation, float regionAngle);

    private static native boolean nativeSmartSharpen(long src, float amount);

    /**
     * The only native method here that takes a Bitmap object; the others take long handles from
     * nativeInstance().
     */
    private static native boolean nativeSmartSharpen_bitmap(Bitmap src, float amount);

    private static native boolean nativeVerticleStretch(long src, float startYPos, float endYPos, float amount);
}
