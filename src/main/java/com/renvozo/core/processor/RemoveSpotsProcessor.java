/*
 * Removes skin spots from an image held either as a NativeBitmap (passed to native code by its
 * handle) or as an Android Bitmap (passed as the object itself), with each operation offered in
 * both forms. Manual removal takes a spots Bitmap and either search-count or patch-and-blend
 * settings. Automatic removal uses face data and an InterPoint, and falls back to a plain
 * automatic pass when no face is available. Static methods need no object. The autoRemoveSpotsFast
 * methods instead use a native instance that the constructor creates and release frees, and they
 * are synchronized so that they never overlap release. Every call times itself with wall-clock
 * milliseconds and logs the image size and the duration.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.lormeren.video.analytics.MediaUtils;
import com.renvozo.core.NativeBaseClass;
import com.renvozo.core.face.BitmapTimingLogger;
import com.renvozo.core.face.FaceTimingLogger;
import com.renvozo.core.face.InterPoint;
import com.renvozo.core.parse.MteDict;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

/**
 * Most constants are defaults for native parameters. Several equal the literals that the short
 * overloads pass, such as DEFAULT_SAMPLE_RADIUS and MAX_PASS (20 and 6) for removeSpots.
 */
public class RemoveSpotsProcessor extends NativeBaseClass {
    public static final float DEFAULT_BLEND_DECAY = 0.02f;
    public static final boolean DEFAULT_BLEND_OUTER = true;
    public static final int DEFAULT_BLEND_SCALES = 10;
    public static final int DEFAULT_BLEND_SIZE = 10;
    public static final float DEFAULT_BLEND_THRESHOLD = 0.5f;
    public static final boolean DEFAULT_LARGE_PATCH = true;
    public static final float DEFAULT_LEVEL_RATE = 1.0f;
    public static final float DEFAULT_LOOKUP_FACTOR = 1.0f;
    public static final int DEFAULT_LOOKUP_INCREMENT = 2;
    public static final int DEFAULT_LOOKUP_SIZE = 22;
    public static final int DEFAULT_PATCH_SIZE = 5;
    public static final int DEFAULT_REMOVESPOT_FIRSTSEARCH = 150;
    public static final int DEFAULT_REMOVESPOT_OTHERSEARCH = 20;
    public static final int DEFAULT_SAMPLE_RADIUS = 20;
    public static final int MAX_PASS = 6;
    public static final int MAX_SAMPLE_RADIUS = 20;
    /**
     * Handle for the native object that the Fast methods use. It is set by the constructor and
     * reset to 0 by release.
     */
    private long mNativeInstance;

    private static native void finalizer(long nativeInstance);

    private static native boolean nativeAutoRemoveSpots(long bitmap, long faceData, long interPoint);

    private static native boolean nativeAutoRemoveSpots2(long bitmap, long faceData, long interPoint, float strength, boolean needProtectMiddle);

    private static native boolean nativeAutoRemoveSpots2_bitmap(Bitmap bitmap, long faceData, long interPoint, float strength, boolean needProtectMiddle);

    private static native boolean nativeAutoRemoveSpotsFast(long nativeInstance, long bitmap, long faceData, long interPoint, float strength, boolean needProtectMiddle);

    private static native boolean nativeAutoRemoveSpotsFast_bitmap(long nativeInstance, Bitmap bitmap, long faceData, long interPoint, float strength, boolean needProtectMiddle);

    private static native boolean nativeAutoRemoveSpots_bitmap(Bitmap bitmap, long faceData, long interPoint);

    private static native long nativeCreate();

    private static native void nativeRelease(long nativeInstance);

    private static native boolean nativeRemoveSpots(long bitmap, Bitmap spots, int firstSearch, int otherSearch, int sampleRadius, int maxPass);

    private static native boolean nativeRemoveSpots2(long bitmap, Bitmap spots, boolean isSteep, int patchSize, int sampleRadius, int sizeFacRed, float threshold, int smoothLevel, int collarSize, float sigma, float weight, int alphaLevel, boolean isBlendOuter);

    private static native boolean nativeRemoveSpots2_bitmap(Bitmap bitmap, Bitmap spots, boolean isSteep, int patchSize, int sampleRadius, int sizeFacRed, float threshold, int smoothLevel, int collarSize, float sigma, float weight, int alphaLevel, boolean isBlendOuter);

    private static native boolean nativeRemoveSpots_bitmap(Bitmap bitmap, Bitmap spots, int firstSearch, int otherSearch, int sampleRadius, int maxPass);

    /**
     * Static setter that the constructor's Runnable calls to store the newly created handle on the
     * given processor.
     */
    public static void setNativeInstance(RemoveSpotsProcessor processor, long nativeInstance) {
        processor.mNativeInstance = nativeInstance;
    }

    public static long createNativeInstance() {
        return nativeCreate();
    }

    /**
     * Uses a sample radius of 20 and a maximum of 6 passes, matching DEFAULT_SAMPLE_RADIUS and
     * MAX_PASS.
     */
    public static boolean removeSpots(NativeBitmap inputBmp, Bitmap spots, int firstSearch, int otherSearch) {
        return removeSpots(inputBmp, spots, firstSearch, otherSearch, 20, 6);
    }

    public static boolean removeSpots(Bitmap inputBmp, Bitmap spots, int firstSearch, int otherSearch) {
        return removeSpots(inputBmp, spots, firstSearch, otherSearch, 20, 6);
    }

    /**
     * Returns false at once for a null image. A null spots mask also gives false, but only after
     * the timing log is written, so every call that gets past the null check is logged.
     */
    public static boolean removeSpots(NativeBitmap inputBmp, Bitmap spots, int firstSearch, int otherSearch, int sampleRadius, int maxPass) {
        if (inputBmp == null) {
            NDebug.i(NDebug.TAG, "effectcore removeSpots bitmap is null.");
            return false;
        }
        boolean isSuccess = false;
        long begin = System.currentTimeMillis();
        if (spots != null) {
            // The image goes to native code as its handle, while the mask stays a Java Bitmap.
            isSuccess = nativeRemoveSpots(inputBmp.nativeInstance(), spots, firstSearch, otherSearch, sampleRadius, maxPass);
        }
        long end = System.currentTimeMillis();
        String tag = NDebug.TAG;
        StringBuilder builder = new StringBuilder("effectcore removeSpots(");
        // The StringBuilder starts with the operation label. The helper receives it together with
        // the "*" separator, the ") use" text and the end and begin times, and its result is
        // logged with " ms" and the tag.
        FaceTimingLogger.log(MediaUtils.appendBitmapSize(inputBmp, builder, "*", ") use", end, begin), " ms", tag, builder);
        return isSuccess;
    }

    public static boolean removeSpots(Bitmap inputBmp, Bitmap spots, int firstSearch, int otherSearch, int sampleRadius, int maxPass) {
        if (inputBmp == null) {
            NDebug.i(NDebug.TAG, "effectcore removeSpots bitmap is null.");
            return false;
        }
        boolean isSuccess = false;
        long begin = System.currentTimeMillis();
        if (spots != null) {
            // Same as the NativeBitmap variant, but the Bitmap object itself is handed to native
            // code.
            isSuccess = nativeRemoveSpots_bitmap(inputBmp, spots, firstSearch, otherSearch, sampleRadius, maxPass);
        }
        long end = System.currentTimeMillis();
        String tag = NDebug.TAG;
        StringBuilder builder = new StringBuilder("effectcore removeSpots(");
        // Bitmap inputs use BitmapTimingLogger.appendSizeAndTime to build the message, where
        // NativeBitmap inputs use MediaUtils.appendBitmapSize.
        FaceTimingLogger.log(BitmapTimingLogger.appendSizeAndTime(inputBmp, builder, "*", ") use", end, begin), " ms", tag, builder);
        return isSuccess;
    }

    /**
     * Fills every tuning argument with a literal and delegates. Each value numerically equals one
     * of the constants, for example patchSize 5 is DEFAULT_PATCH_SIZE, sizeFacRed 22 is
     * DEFAULT_LOOKUP_SIZE, smoothLevel 2 is DEFAULT_LOOKUP_INCREMENT, collarSize 10 is
     * DEFAULT_BLEND_SIZE, sigma 0.5 is DEFAULT_BLEND_THRESHOLD, weight 0.02 is DEFAULT_BLEND_DECAY
     * and alphaLevel 10 is DEFAULT_BLEND_SCALES.
     */
    public static boolean removeSpots2(NativeBitmap inputBmp, Bitmap spots) {
        boolean isSteep = true;
        int patchSize = 5;
        int sampleRadius = 20;
        int sizeFacRed = 22;
        float threshold = 1.0f;
        int smoothLevel = 2;
        int collarSize = 10;
        float sigma = 0.5f;
        float weight = 0.02f;
        int alphaLevel = 10;
        boolean isBlendOuter = true;
        return removeSpots2(inputBmp, spots, isSteep, patchSize, sampleRadius, sizeFacRed, threshold, smoothLevel, collarSize, sigma, weight, alphaLevel, isBlendOuter);
    }

    /**
     * Bitmap counterpart that passes the same literal defaults as the NativeBitmap version.
     */
    public static boolean removeSpots2(Bitmap inputBmp, Bitmap spots) {
        boolean isSteep = true;
        int patchSize = 5;
        int sampleRadius = 20;
        int sizeFacRed = 22;
        float threshold = 1.0f;
        int smoothLevel = 2;
        int collarSize = 10;
        float sigma = 0.5f;
        float weight = 0.02f;
        int alphaLevel = 10;
        boolean isBlendOuter = true;
        return removeSpots2(inputBmp, spots, isSteep, patchSize, sampleRadius, sizeFacRed, threshold, smoothLevel, collarSize, sigma, weight, alphaLevel, isBlendOuter);
    }

    /**
     * Strength defaults to 1.0 here, and the next overload sets needProtectMiddle to false.
     */
    public static boolean autoRemoveSpots2(NativeBitmap inputBmp, FaceData data, InterPoint ip) {
        return autoRemoveSpots2(inputBmp, data, ip, 1.0f);
    }

    public static boolean autoRemoveSpots2(Bitmap inputBmp, FaceData data, InterPoint ip) {
        return autoRemoveSpots2(inputBmp, data, ip, 1.0f);
    }

    public static boolean autoRemoveSpots2(NativeBitmap inputBmp, FaceData data, InterPoint ip, float strength) {
        return autoRemoveSpots2(inputBmp, data, ip, strength, false);
    }

    public static boolean autoRemoveSpots2(Bitmap inputBmp, FaceData data, InterPoint ip, float strength) {
        return autoRemoveSpots2(inputBmp, data, ip, strength, false);
    }

    /**
     * With at least one face, a missing InterPoint is built here by running a new one on the image
     * and face data. Only then is the native call made. With null data or zero faces the call
     * falls back to autoRemoveSpots, which drops strength and needProtectMiddle and writes its own
     * log before this method writes another.
     */
    public static boolean autoRemoveSpots2(NativeBitmap inputBmp, FaceData data, InterPoint ip, float strength, boolean needProtectMiddle) {
        if (inputBmp == null) {
            NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots2 bitmap is null.");
            return false;
        }
        boolean isSuccess;
        long begin = System.currentTimeMillis();
        if (data != null && data.getFaceCount() > 0) {
            if (ip == null) {
                ip = new InterPoint();
                ip.run(inputBmp, data);
            }
            isSuccess = nativeAutoRemoveSpots2(inputBmp.nativeInstance(), data.nativeInstance(), ip.nativeInstance(), strength, needProtectMiddle);
        } else {
            isSuccess = autoRemoveSpots(inputBmp, data, ip);
        }
        long end = System.currentTimeMillis();
        String tag = NDebug.TAG;
        StringBuilder builder = new StringBuilder("effectcore autoRemoveSpots(");
        FaceTimingLogger.log(MediaUtils.appendBitmapSize(inputBmp, builder, "*", ") use", end, begin), " ms", tag, builder);
        return isSuccess;
    }

    /**
     * Unlike the NativeBitmap variant, this one never builds an InterPoint. A null ip sends even a
     * face-bearing image to the fallback, so callers that want the strength-aware path must supply
     * one.
     */
    public static boolean autoRemoveSpots2(Bitmap inputBmp, FaceData data, InterPoint ip, float strength, boolean needProtectMiddle) {
        if (inputBmp == null) {
            NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots2 bitmap is null.");
            return false;
        }
        boolean isSuccess;
        long begin = System.currentTimeMillis();
        if (data != null && data.getFaceCount() > 0 && ip != null) {
            isSuccess = nativeAutoRemoveSpots2_bitmap(inputBmp, data.nativeInstance(), ip.nativeInstance(), strength, needProtectMiddle);
        } else {
            isSuccess = autoRemoveSpots(inputBmp, data, ip);
        }
        long end = System.currentTimeMillis();
        String tag = NDebug.TAG;
        StringBuilder builder = new StringBuilder("effectcore autoRemoveSpots(");
        FaceTimingLogger.log(BitmapTimingLogger.appendSizeAndTime(inputBmp, builder, "*", ") use", end, begin), " ms", tag, builder);
        return isSuccess;
    }

    /**
     * The basic automatic pass, which also serves as the fallback for the other automatic methods.
     * A missing InterPoint is built only when data holds at least one face. With no faces, the
     * given ip, possibly null, is passed through.
     */
    public static boolean autoRemoveSpots(NativeBitmap inputBmp, FaceData data, InterPoint ip) {
        if (inputBmp == null) {
            NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots bitmap is null.");
            return false;
        }
        long begin = System.currentTimeMillis();
        if (data != null && data.getFaceCount() > 0 && ip == null) {
            ip = new InterPoint();
            ip.run(inputBmp, data);
        }
        // A null FaceData or InterPoint becomes a handle of 0, so the native routine is called
        // even with no face information.
        boolean result = nativeAutoRemoveSpots(inputBmp.nativeInstance(), data == null ? 0 : data.nativeInstance(), ip != null ? ip.nativeInstance() : 0);
        long end = System.currentTimeMillis();
        String tag = NDebug.TAG;
        StringBuilder builder = new StringBuilder("effectcore autoRemoveSpots(");
        FaceTimingLogger.log(MediaUtils.appendBitmapSize(inputBmp, builder, "*", ") use", end, begin), " ms", tag, builder);
        return result;
    }

    /**
     * Bitmap form of the basic pass. It never builds an InterPoint, and absent face data or
     * InterPoint goes to native code as 0.
     */
    public static boolean autoRemoveSpots(Bitmap inputBmp, FaceData data, InterPoint ip) {
        if (inputBmp == null) {
            NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots bitmap is null.");
            return false;
        }
        long begin = System.currentTimeMillis();
        boolean result = nativeAutoRemoveSpots_bitmap(inputBmp, data == null ? 0 : data.nativeInstance(), ip != null ? ip.nativeInstance() : 0);
        long end = System.currentTimeMillis();
        String tag = NDebug.TAG;
        StringBuilder builder = new StringBuilder("effectcore autoRemoveSpots(");
        FaceTimingLogger.log(BitmapTimingLogger.appendSizeAndTime(inputBmp, builder, "*", ") use", end, begin), " ms", tag, builder);
        return result;
    }

    /**
     * Full-parameter patch-based removal. As with removeSpots, a null image returns false without
     * logging, and a null mask returns false after logging.
     */
    public static boolean removeSpots2(NativeBitmap inputBmp, Bitmap spots, boolean isSteep, int patchSize, int sampleRadius, int sizeFacRed, float threshold, int smoothLevel, int collarSize, float sigma, float weight, int alphaLevel, boolean isBlendOuter) {
        if (inputBmp == null) {
            NDebug.i(NDebug.TAG, "effectcore removeSpots2 bitmap is null.");
            return false;
        }
        boolean isSuccess = false;
        long begin = System.currentTimeMillis();
        if (spots != null) {
            isSuccess = nativeRemoveSpots2(inputBmp.nativeInstance(), spots, isSteep, patchSize, sampleRadius, sizeFacRed, threshold, smoothLevel, collarSize, sigma, weight, alphaLevel, isBlendOuter);
        }
        long end = System.currentTimeMillis();
        String tag = NDebug.TAG;
        StringBuilder builder = new StringBuilder("effectcore removeSpots2(");
        FaceTimingLogger.log(MediaUtils.appendBitmapSize(inputBmp, builder, "*", ") use", end, begin), " ms", tag, builder);
        return isSuccess;
    }

    public static boolean removeSpots2(Bitmap inputBmp, Bitmap spots, boolean isSteep, int patchSize, int sampleRadius, int sizeFacRed, float threshold, int smoothLevel, int collarSize, float sigma, float weight, int alphaLevel, boolean isBlendOuter) {
        if (inputBmp == null) {
            NDebug.i(NDebug.TAG, "effectcore removeSpots2 bitmap is null.");
            return false;
        }
        boolean isSuccess;
        long begin = System.currentTimeMillis();
        if (spots != null) {
            isSuccess = nativeRemoveSpots2_bitmap(inputBmp, spots, isSteep, patchSize, sampleRadius, sizeFacRed, threshold, smoothLevel, collarSize, sigma, weight, alphaLevel, isBlendOuter);
        } else {
            isSuccess = false;
        }
        long end = System.currentTimeMillis();
        String tag = NDebug.TAG;
        StringBuilder builder = new StringBuilder("effectcore removeSpots2(");
        FaceTimingLogger.log(BitmapTimingLogger.appendSizeAndTime(inputBmp, builder, "*", ") use", end, begin), " ms", tag, builder);
        return isSuccess;
    }

    /**
     * Reads needProtectMiddle from the dictionary key "needProtectMiddle". A null dictionary
     * returns false before any work or logging.
     */
    public static boolean autoRemoveSpots2(NativeBitmap inputBmp, FaceData data, InterPoint ip, MteDict dic, float strength) {
        if (dic == null) {
            return false;
        }
        return autoRemoveSpots2(inputBmp, data, ip, strength, dic.booleanValueForKey("needProtectMiddle"));
    }

    /**
     * Instance form of the dictionary overload. It is synchronized like the other Fast methods
     * because it reaches the shared native handle.
     */
    public synchronized boolean autoRemoveSpotsFast(NativeBitmap inputBmp, FaceData data, InterPoint ip, MteDict dic, float strength) {
        if (dic == null) {
            return false;
        }
        return autoRemoveSpotsFast(inputBmp, data, ip, strength, dic.booleanValueForKey("needProtectMiddle"));
    }

    public synchronized boolean autoRemoveSpotsFast(NativeBitmap inputBmp, FaceData data, InterPoint ip, float strength) {
        return autoRemoveSpotsFast(inputBmp, data, ip, strength, false);
    }

    /**
     * Uses this object's native instance only when there is face data with at least one face and
     * an InterPoint. Otherwise it calls the static autoRemoveSpots, which ignores the instance,
     * strength and needProtectMiddle. No InterPoint is built here.
     */
    public synchronized boolean autoRemoveSpotsFast(NativeBitmap inputBmp, FaceData data, InterPoint ip, float strength, boolean needProtectMiddle) {
        boolean isSuccess;
        if (inputBmp == null) {
            NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots3 bitmap is null.");
            return false;
        }
        long begin = System.currentTimeMillis();
        if (data == null || data.getFaceCount() <= 0 || ip == null) {
            isSuccess = autoRemoveSpots(inputBmp, data, ip);
        } else {
            isSuccess = nativeAutoRemoveSpotsFast(this.mNativeInstance, inputBmp.nativeInstance(), data.nativeInstance(), ip.nativeInstance(), strength, needProtectMiddle);
        }
        long end = System.currentTimeMillis();
        // Logs directly through NDebug with the label autoRemoveSpots3, the width*height and the
        // elapsed milliseconds, rather than through FaceTimingLogger.
        NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots3(" + inputBmp.getWidth() + "*" + inputBmp.getHeight() + ") use" + (end - begin) + " ms");
        return isSuccess;
    }

    public synchronized boolean autoRemoveSpotsFast(Bitmap inputBmp, FaceData data, InterPoint ip, float strength) {
        return autoRemoveSpotsFast(inputBmp, data, ip, strength, false);
    }

    /**
     * Bitmap form of the fast path. It has the same fallback rule, but its log message uses the
     * autoRemoveSpots label.
     */
    public synchronized boolean autoRemoveSpotsFast(Bitmap inputBmp, FaceData data, InterPoint ip, float strength, boolean needProtectMiddle) {
        boolean isSuccess;
        if (inputBmp == null) {
            NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots2 bitmap is null.");
            return false;
        }
        long begin = System.currentTimeMillis();
        if (data == null || data.getFaceCount() <= 0 || ip == null) {
            isSuccess = autoRemoveSpots(inputBmp, data, ip);
        } else {
            isSuccess = nativeAutoRemoveSpotsFast_bitmap(this.mNativeInstance, inputBmp, data.nativeInstance(), ip.nativeInstance(), strength, needProtectMiddle);
        }
        long end = System.currentTimeMillis();
        NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots(" + inputBmp.getWidth() + "*" + inputBmp.getHeight() + ") use" + (end - begin) + " ms");
        return isSuccess;
    }

    /**
     * Native creation is wrapped in a Runnable and handed to trySyncRunNativeMethod. The Runnable
     * stores the new handle through setNativeInstance.
     */
    public RemoveSpotsProcessor() {
        Runnable runnable = new Runnable() {
            public void run() {
                RemoveSpotsProcessor.setNativeInstance(RemoveSpotsProcessor.this, RemoveSpotsProcessor.createNativeInstance());
            }
        };
        trySyncRunNativeMethod(runnable);
    }

    /**
     * Passes the current handle to the native finalizer. After release, that handle is 0. The
     * finally block makes sure the superclass finalizer still runs if the native call throws.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            finalizer(this.mNativeInstance);
        } finally {
            super.finalize();
        }
    }

    /**
     * Frees the native instance once. Zeroing the field makes a later call a no-op, and
     * synchronization keeps it from running during a Fast call on the same object.
     */
    public synchronized void release() {
        if (this.mNativeInstance != 0) {
            nativeRelease(this.mNativeInstance);
            this.mNativeInstance = 0;
        }
    }
}
