/*
 * Wraps native beauty and color filters as static calls on either a NativeBitmap, sent as its
 * native handle, or an Android Bitmap, sent directly. Most methods follow one path: return false
 * with a log line on a null image, time the native call with the wall clock, log the image size
 * and elapsed milliseconds, and return the native boolean unchanged. Dictionary overloads read
 * settings from an MteDict by key and forward to the typed overloads. The skin-beauty family
 * funnels into four private methods that call either the standard or the SameToiOS native routine,
 * and null face or point inputs become a 0 handle.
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

public class BeautyProcessor extends NativeBaseClass {
    /**
     * DEFAULT_BEAUTY_LEVEL and MAX_BEAUTY_LEVEL are public constants only; no method in this class
     * clamps a level against them, so levels reach native code exactly as callers pass them.
     */
    public static final int DEFAULT_BEAUTY_LEVEL = 4;
    /**
     * The EFFECT_AREA values are meant for the effectArea parameter of skinBeautyInternational and
     * the short skinBeautySameToiOS overloads, which only test effectArea != 0: Asian (0) gives
     * bAbroad false, while European (1) or any other nonzero value gives bAbroad true.
     */
    public static final int EFFECT_AREA_Asian = 0;
    public static final int EFFECT_AREA_European = 1;
    public static final int MAX_BEAUTY_LEVEL = 7;
    /**
     * TYPE_PHONE_CUSTOM equals 0, the nPhoneType value that the short skinBeauty,
     * skinBeautyInternational and skinBeautySameToiOS overloads hard-code.
     */
    public static final int TYPE_PHONE_CUSTOM = 0;

    /**
     * Mutable holder for the five level settings that faceSkinSmooth copies into an int array
     * before the native call; callers change the fields in place, and a fresh instance starts from
     * the defaults below.
     */
    public static class LEVELS_PARAM {
        public int nOutputShadow = 0;
        public int nOutputHighlight = 255;
        public int nInputShadow = 0;
        public int nGamma = 100;
        public int nInputHighlight = 255;
    }

    /**
     * Several native entry points come in pairs: one takes a long handle obtained from
     * NativeBitmap.nativeInstance(), and a _Bitmap or _bitmap twin takes the Android Bitmap object
     * itself; each returns the success flag that the Java wrappers pass back unchanged.
     */
    private static native boolean nativeSimpleBeautyLevel_Bitmap(Bitmap bitmap, float f);

    private static native boolean nativeSkinWhitening(long j, float f);

    /**
     * The image handle comes first and the face-data handle second; advanceColor always supplies a
     * real face handle because it refuses face data with no faces.
     */
    private static native boolean nativeAdvanceColor(long j, long j2, float f);

    private static native boolean nativeAutoContrast(long j, float f, long j2);

    private static native boolean nativeAutoContrast_bitmap(Bitmap bitmap, float f, long j);

    /**
     * The argument order here is image handle, face handle, second image handle, point handle,
     * four switches, strength, level array, percentage and brightness, which differs from the
     * parameter order of faceSkinSmooth.
     */
    private static native boolean nativeFaceBeauty(long j, long j2, long j3, long j4, boolean z, boolean z2, boolean z3, boolean z4, float f, int[] iArr, float f2, float f3);

    private static native boolean nativeLazyBeauty(long j, float f);

    private static native boolean nativeLazyBeauty_bitmap(Bitmap bitmap, float f);

    private static native boolean nativeRemoveColorDenoise(long j, int i, float f);

    private static native boolean nativeSimpleBeauty(long j, int i);

    private static native boolean nativeSimpleBeautyExt(long j, int i, int i2, float f, float f2);

    private static native boolean nativeSimpleBeautyExt_Bitmap(Bitmap bitmap, int i, int i2, float f, float f2);

    private static native boolean nativeSimpleBeautyLevel(long j, float f);

    private static native boolean nativeSimpleBeauty_Bitmap(Bitmap bitmap, int i);

    /**
     * The four skin-beauty natives share one eleven-argument layout: image, face handle, point
     * handle, ambient mask flag, level, phone type, then five flags; the Java wrappers must keep
     * this exact order because swapping two booleans would still compile.
     */
    private static native boolean nativeSkinBeauty(long j, long j2, long j3, boolean z, float f, int i, boolean z2, boolean z3, boolean z4, boolean z5, boolean z6);

    private static native boolean nativeSkinBeautySameToiOS(long j, long j2, long j3, boolean z, float f, int i, boolean z2, boolean z3, boolean z4, boolean z5, boolean z6);

    private static native boolean nativeSkinBeautySameToiOS_bitmap(Bitmap bitmap, long j, long j2, boolean z, float f, int i, boolean z2, boolean z3, boolean z4, boolean z5, boolean z6);

    private static native boolean nativeSkinBeauty_bitmap(Bitmap bitmap, long j, long j2, boolean z, float f, int i, boolean z2, boolean z3, boolean z4, boolean z5, boolean z6);

    private static native boolean nativeSkinColorAdjust(long j, float f);

    private static native boolean nativeSkinLighten(long j, long j2, int i, float f);

    private static native boolean nativeSkinLighten_bitmap(Bitmap bitmap, long j, int i, float f);

    /**
     * Float-level simple beauty for an Android Bitmap. A null bitmap is logged at info level and
     * returns false before any native call; otherwise the result is whatever the native routine
     * reports.
     */
    static public boolean simpleBeautyLevel(Bitmap bitmap, float fLevel) {
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore simpleBeauty bitmap is null.");
            return false;
        }
        // The two timestamps bracket only the native call, so the logged duration excludes
        // building the log message.
        long start = System.currentTimeMillis();
        boolean result = nativeSimpleBeautyLevel_Bitmap(bitmap, fLevel);
        long end = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore simpleBeauty(");
        // The size helper receives the builder plus end and start, and its result takes the place
        // where skinWhitening passes the elapsed milliseconds directly, so this single call both
        // adds the dimensions to the message and supplies the duration that gets logged.
        FaceTimingLogger.logElapsedTime(BitmapTimingLogger.appendBitmapSizeAndElapsed(bitmap, builder, "*", ") use", end, start),
                " ms", NDebug.TAG, builder);
        return result;
    }

    /**
     * Same flow as the Bitmap overload, but the image is sent as its native handle and the size
     * text is appended through MediaUtils instead of BitmapTimingLogger.
     */
    static public boolean simpleBeautyLevel(NativeBitmap bitmap, float fLevel) {
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore simpleBeauty bitmap is null.");
            return false;
        }
        long start = System.currentTimeMillis();
        boolean result = nativeSimpleBeautyLevel(bitmap.nativeInstance(), fLevel);
        long end = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore simpleBeauty(");
        FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(bitmap, builder, "*", ") use", end, start),
                " ms", NDebug.TAG, builder);
        return result;
    }

    /**
     * Runs auto contrast with no face data; the null goes down to the three-argument overload,
     * which sends it to native code as a 0 handle.
     */
    public static boolean autoContrast(Bitmap bitmap, float level) {
        return autoContrast(bitmap, level, null);
    }

    /**
     * NativeBitmap counterpart of the face-less overload above, forwarding null face data in the
     * same way.
     */
    public static boolean autoContrast(NativeBitmap bitmap, float level) {
        return autoContrast(bitmap, level, null);
    }

    /**
     * Face data is optional here: a null srcFaceData is sent as 0 rather than rejected, whereas
     * advanceColor refuses to run without at least one face. Only a null bitmap short-circuits to
     * false.
     */
    public static boolean autoContrast(NativeBitmap bitmap, float level, FaceData srcFaceData) {
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore autoContrast bitmap is null.");
            return false;
        }
        long start = System.currentTimeMillis();
        boolean result = nativeAutoContrast(bitmap.nativeInstance(), level, srcFaceData == null ? 0 : srcFaceData.nativeInstance());
        long end = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore autoContrast(");
        FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(bitmap, builder, "*", ") use", end, start),
                " ms", NDebug.TAG, builder);
        return result;
    }

    /**
     * Bitmap counterpart of the overload above; the Bitmap object goes to native code directly
     * while the face data, if any, still goes as a handle.
     */
    public static boolean autoContrast(Bitmap bitmap, float level, FaceData srcFaceData) {
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore autoContrast bitmap is null.");
            return false;
        }
        long start = System.currentTimeMillis();
        boolean result = nativeAutoContrast_bitmap(bitmap, level, srcFaceData == null ? 0 : srcFaceData.nativeInstance());
        long end = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore autoContrast(");
        FaceTimingLogger.logElapsedTime(BitmapTimingLogger.appendBitmapSizeAndElapsed(bitmap, builder, "*", ") use", end, start),
                " ms", NDebug.TAG, builder);
        return result;
    }

    /**
     * Unlike most methods here, a null bitmap is logged at error level, and the size text is built
     * by hand from getWidth and getHeight. Example: a 1080 by 1920 image taking 35 ms produces the
     * message "effectcore skinWhitening(1080*1920) use" with 35 as the elapsed time.
     */
    static public boolean skinWhitening(NativeBitmap bitmap, float fLevel) {

        if (bitmap == null) {
            NDebug.e(NDebug.TAG, "effectcore skinWhitening bitmap is null");
            return false;
        }

        long starttime = System.currentTimeMillis();
        boolean result = nativeSkinWhitening(bitmap.nativeInstance(), fLevel);
        StringBuilder builder = new StringBuilder("effectcore skinWhitening(").append(bitmap.getWidth()).append("*")
                .append(bitmap.getHeight()).append(") use");
        // The elapsed time is computed after the builder is filled, so it also covers reading the
        // size and appending the strings, unlike the methods that stamp the end right after the
        // native call.
        FaceTimingLogger.logElapsedTime((System.currentTimeMillis() - starttime), " ms", NDebug.TAG, builder);
        return result;
    }

    /**
     * Skin color adjustment exists only for NativeBitmap; there is no Bitmap twin among the
     * natives, so callers holding an Android Bitmap must convert first.
     */
    static public boolean skinColorAdjust(NativeBitmap bitmap, float fLevel) {

        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore skinColorAdjust bitmap is null.");
            return false;
        }

        long start = System.currentTimeMillis();
        boolean b = nativeSkinColorAdjust(bitmap.nativeInstance(), fLevel);
        long end = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore skinColorAdjust(");
        FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(bitmap, builder, "*", ") use", end, start),
                " ms", NDebug.TAG, builder);
        return b;
    }

    /**
     * Both inputs are required, and FaceData must also report a positive face count: a non-null
     * FaceData with zero faces is refused with false before native code runs, under the same error
     * message as a null argument.
     */
    static public boolean advanceColor(NativeBitmap mbp, FaceData nFaceData, float fLevel) {

        if (mbp == null || (nFaceData == null || nFaceData.getFaceCount() <= 0)) {
            NDebug.e(NDebug.TAG, "effectcore advanceColor bitmap or faceData is null");
            return false;
        }

        // Like skinWhitening, the size text is built from getWidth and getHeight, and the duration
        // is taken after the builder is filled.
        long starttime = System.currentTimeMillis();
        boolean b = nativeAdvanceColor(mbp.nativeInstance(), nFaceData.nativeInstance(), fLevel);
        StringBuilder builder = new StringBuilder("effectcore advanceColor(").append(mbp.getWidth()).append("*")
                .append(mbp.getHeight()).append(") use");
        FaceTimingLogger.logElapsedTime((System.currentTimeMillis() - starttime), " ms", NDebug.TAG, builder);
        return b;
    }

    /**
     * Reads the integer under "nStrength" from the dictionary and delegates. A null dictionary
     * returns false silently, with no log line, and a null bitmap is left for the typed overload
     * to reject.
     */
    public static boolean removeColorDenoise(NativeBitmap mbp, MteDict dict, float fLevel) {
        if (dict == null) {
            return false;
        }
        return removeColorDenoise(mbp, dict.intValueForKey("nStrength"), fLevel);
    }

    /**
     * Only the image is checked; nStrength and fLevel go to native code without range checks, so
     * any limits are enforced on the native side if at all.
     */
    public static boolean removeColorDenoise(NativeBitmap mbp, int nStrength, float fLevel) {
        if (mbp == null) {
            NDebug.e(NDebug.TAG, "effectcore advanceColor bitmap or faceData is null");
            return false;
        }

        long starttime = System.currentTimeMillis();
        boolean b = nativeRemoveColorDenoise(mbp.nativeInstance(), nStrength, fLevel);
        StringBuilder builder = new StringBuilder("effectcore advanceColor(").append(mbp.getWidth()).append("*")
                .append(mbp.getHeight()).append(") use");
        FaceTimingLogger.logElapsedTime((System.currentTimeMillis() - starttime), " ms", NDebug.TAG, builder);
        return b;
    }

    /**
     * Integer-level simple beauty on a native handle; null input returns false, and the level is
     * passed as given.
     */
    static public boolean simpleBeauty(NativeBitmap bitmap, int nLevel) {

        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore simpleBeauty bitmap is null.");
            return false;
        }

        long start = System.currentTimeMillis();
        boolean b = nativeSimpleBeauty(bitmap.nativeInstance(), nLevel);
        long end = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore simpleBeauty(");
        FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(bitmap, builder, "*", ") use", end, start),
                " ms", NDebug.TAG, builder);
        return b;
    }

    /**
     * Bitmap twin of the integer-level simple beauty, timed and logged through BitmapTimingLogger.
     */
    static public boolean simpleBeauty(Bitmap bitmap, int nLevel) {
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore simpleBeauty bitmap is null.");
            return false;
        }
        long start = System.currentTimeMillis();
        boolean b = nativeSimpleBeauty_Bitmap(bitmap, nLevel);
        long end = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore simpleBeauty(");
        FaceTimingLogger.logElapsedTime(BitmapTimingLogger.appendBitmapSizeAndElapsed(bitmap, builder, "*", ") use", end, start),
                " ms", NDebug.TAG, builder);
        return b;
    }

    /**
     * Passes two integer whitening values and two float levels straight through; the order
     * nWhiteRight then nWhiteLeft, then fLevel1 then fLevel2, must match the native signature
     * since same-typed values can be swapped silently.
     */
    static public boolean simpleBeautyExt(NativeBitmap bitmap, int nWhiteRight, int nWhiteLeft, float fLevel1,
            float fLevel2) {
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore simpleBeautyExt bitmap is null.");
            return false;
        }

        long start = System.currentTimeMillis();
        boolean b = nativeSimpleBeautyExt(bitmap.nativeInstance(), nWhiteRight, nWhiteLeft, fLevel1, fLevel2);
        long end = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore simpleBeautyExt(");
        FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(bitmap, builder, "*", ") use", end, start),
                " ms", NDebug.TAG, builder);
        return b;
    }

    /**
     * Bitmap twin of simpleBeautyExt with the same argument order and null handling.
     */
    static public boolean simpleBeautyExt(Bitmap bitmap, int nWhiteRight, int nWhiteLeft, float fLevel1,
            float fLevel2) {
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore simpleBeautyExt bitmap is null.");
            return false;
        }
        long start = System.currentTimeMillis();
        boolean b = nativeSimpleBeautyExt_Bitmap(bitmap, nWhiteRight, nWhiteLeft, fLevel1, fLevel2);
        long end = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore simpleBeautyExt(");
        FaceTimingLogger.logElapsedTime(BitmapTimingLogger.appendBitmapSizeAndElapsed(bitmap, builder, "*", ") use", end, start),
                " ms", NDebug.TAG, builder);
        return b;
    }

    /**
     * Lazy beauty on a native handle with a single float level; null input is logged and returns
     * false.
     */
    static public boolean lazyBeauty(NativeBitmap bitmap, float fLevel) {
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore lazyBeauty bitmap is null.");
            return false;
        }
        long start = System.currentTimeMillis();
        boolean b = nativeLazyBeauty(bitmap.nativeInstance(), fLevel);
        long end = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore lazyBeauty(");
        FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(bitmap, builder, "*", ") use", end, start),
                " ms", NDebug.TAG, builder);
        return b;
    }

    /**
     * Bitmap twin of lazyBeauty, differing only in how the image is passed and how its size is
     * logged.
     */
    static public boolean lazyBeauty(Bitmap bitmap, float fLevel) {
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore lazyBeauty bitmap is null.");
            return false;
        }
        long start = System.currentTimeMillis();
        boolean b = nativeLazyBeauty_bitmap(bitmap, fLevel);
        long end = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore lazyBeauty(");
        FaceTimingLogger.logElapsedTime(BitmapTimingLogger.appendBitmapSizeAndElapsed(bitmap, builder, "*", ") use", end, start),
                " ms", NDebug.TAG, builder);
        return b;
    }

    /**
     * Reads the integer stored under "darkThreshold" and passes it as the strength argument of the
     * typed overload; a null dictionary returns false without logging.
     */
    public static boolean skinLighten(NativeBitmap bitmap, FaceData faceData, MteDict dict, float fLevel) {
        if (dict == null) {
            return false;
        }
        return skinLighten(bitmap, faceData, dict.intValueForKey("darkThreshold"), fLevel);
    }

    /**
     * Bitmap counterpart of the dictionary overload, reading the same "darkThreshold" key.
     */
    public static boolean skinLighten(Bitmap bitmap, FaceData faceData, MteDict dict, float fLevel) {
        if (dict == null) {
            return false;
        }
        return skinLighten(bitmap, faceData, dict.intValueForKey("darkThreshold"), fLevel);
    }

    /**
     * Only the image is required; a null faceData becomes a 0 handle. The log message uses the
     * skinBeauty label rather than skinLighten, so searches for timings must use that text.
     */
    static public boolean skinLighten(NativeBitmap bitmap, FaceData faceData, int nStrength, float fLevel) {
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore skinBeauty bitmap is null.");
            return false;
        }
        long start = System.currentTimeMillis();
        boolean b = nativeSkinLighten(bitmap.nativeInstance(), faceData == null ? 0 : faceData.nativeInstance(),
                nStrength, fLevel);
        long end = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore skinBeauty(");
        FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(bitmap, builder, "*", ") use", end, start),
                " ms", NDebug.TAG, builder);
        return b;
    }

    /**
     * Bitmap twin of skinLighten, with the same optional face data handling.
     */
    static public boolean skinLighten(Bitmap bitmap, FaceData faceData, int nStrength, float fLevel) {
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore skinBeauty bitmap is null.");
            return false;
        }
        long start = System.currentTimeMillis();
        boolean b = nativeSkinLighten_bitmap(bitmap, faceData == null ? 0 : faceData.nativeInstance(), nStrength,
                fLevel);
        long end = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore skinBeauty(");
        FaceTimingLogger.logElapsedTime(BitmapTimingLogger.appendBitmapSizeAndElapsed(bitmap, builder, "*", ") use", end, start),
                " ms", NDebug.TAG, builder);
        return b;
    }

    /**
     * Fixed preset of the standard skin beauty: no ambient mask, phone type 0, no face mask, and
     * the two force-close flags and the fleck flag all false. Only fLevel and bAbroad vary, with
     * bAbroad true for any nonzero effectArea, so EFFECT_AREA_European (1) gives true and
     * EFFECT_AREA_Asian (0) gives false.
     */
    static public boolean skinBeautyInternational(NativeBitmap bitmap, FaceData faceData, InterPoint interPoint,
            int effectArea, float fLevel) {
        return skinBeauty(bitmap, faceData, interPoint, false, fLevel, 0, false, effectArea != 0, false, false, false);
    }

    /**
     * Same preset as above for an Android Bitmap, routed through skinBeautyBitmap.
     */
    static public boolean skinBeautyInternational(Bitmap bitmap, FaceData faceData, InterPoint interPoint,
            int effectArea, float fLevel) {
        return skinBeautyBitmap(bitmap, faceData, interPoint, false, fLevel, 0, false, effectArea != 0, false, false, false);
    }

    /**
     * Short overload that turns the face mask off and forwards to the six-argument form.
     */
    public static boolean skinBeauty(NativeBitmap bitmap, FaceData faceData, InterPoint interPoint, boolean useMask,
            float fLevel) {
        return skinBeauty(bitmap, faceData, interPoint, useMask, fLevel, false);
    }

    /**
     * Completes the eleven native values with phone type 0 and false for bAbroad, both force-close
     * flags and bAutoCleanFleck, keeping useMask and useFaceMask from the caller.
     */
    public static boolean skinBeauty(NativeBitmap bitmap, FaceData faceData, InterPoint interPoint, boolean useMask,
            float fLevel, boolean useFaceMask) {
        return skinBeauty(bitmap, faceData, interPoint, useMask, fLevel, 0, useFaceMask, false, false, false, false);
    }

    /**
     * Bitmap counterpart of the five-argument overload, likewise defaulting useFaceMask to false.
     */
    public static boolean skinBeauty(Bitmap bitmap, FaceData faceData, InterPoint interPoint, boolean useMask,
            float fLevel) {
        return skinBeauty(bitmap, faceData, interPoint, useMask, fLevel, false);
    }

    /**
     * Fills the remaining flags exactly as the NativeBitmap six-argument overload does, but calls
     * skinBeautyBitmap.
     */
    public static boolean skinBeauty(Bitmap bitmap, FaceData faceData, InterPoint interPoint, boolean useMask,
            float fLevel, boolean useFaceMask) {
        return skinBeautyBitmap(bitmap, faceData, interPoint, useMask, fLevel, 0, useFaceMask,  false, false, false, false);
    }

    /**
     * Common end point of the standard NativeBitmap skin-beauty overloads. A null bitmap returns
     * false; null faceData and interPoint become 0 handles, and all eleven values go to native
     * code in the order declared on nativeSkinBeauty.
     */
    private static boolean skinBeauty(NativeBitmap bitmap, FaceData faceData, InterPoint interPoint, boolean useMask,
            float fLevel, int nPhoneType, boolean useFaceMask, boolean bAbroad, boolean bForceCloseAutoContrast, boolean bForceCloseInnerSkinTune,
            boolean bAutoCleanFleck) {
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore skinBeauty bitmap is null.");
            return false;
        }

        long start = System.currentTimeMillis();
        boolean b = nativeSkinBeauty(bitmap.nativeInstance(), faceData == null ? 0: faceData.nativeInstance(),
                interPoint == null ? 0 : interPoint.nativeInstance(), useMask, fLevel, nPhoneType, useFaceMask,
                bAbroad, bForceCloseAutoContrast, bForceCloseInnerSkinTune, bAutoCleanFleck);
        long end = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore skinBeauty(");
        FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(bitmap, builder, "*", ") use", end, start),
                " ms", NDebug.TAG, builder);
        return b;
    }

    /**
     * Bitmap counterpart of the private skinBeauty; its log lines use the skinBeautyBitmap label
     * so the two paths can be told apart in timing output.
     */
    private static boolean skinBeautyBitmap(Bitmap bitmap, FaceData faceData, InterPoint interPoint, boolean useMask,
            float fLevel, int nPhoneType, boolean useFaceMask, boolean bAbroad, boolean bForceCloseAutoContrast, boolean bForceCloseInnerSkinTune,
            boolean bAutoCleanFleck) {
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore skinBeautyBitmap bitmap is null.");
            return false;
        }

        long start = System.currentTimeMillis();
        boolean b = nativeSkinBeauty_bitmap(bitmap, faceData == null ? 0: faceData.nativeInstance(),
                interPoint == null ? 0 : interPoint.nativeInstance(), useMask, fLevel, nPhoneType, useFaceMask,
                bAbroad, bForceCloseAutoContrast, bForceCloseInnerSkinTune, bAutoCleanFleck);
        long end = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore skinBeautyBitmap(");
        FaceTimingLogger.logElapsedTime(BitmapTimingLogger.appendBitmapSizeAndElapsed(bitmap, builder, "*", ") use", end, start),
                " ms", NDebug.TAG, builder);
        return b;
    }

    /**
     * Public pass-through exposing every flag of the standard routine; it adds no checks beyond
     * the null-image test in the private skinBeauty.
     */
    public static boolean skinBeuatyAllParameters(NativeBitmap bitmap, FaceData faceData, InterPoint interPoint, boolean useMask, float fLevel,
                            int nPhoneType, boolean useFaceMask , boolean bAbroad, boolean bForceCloseAutoContrast, boolean bForceCloseInnerSkinTune,
                            boolean bAutoCleanFleck) {
        return skinBeauty(bitmap, faceData, interPoint, useMask, fLevel, nPhoneType, useFaceMask, bAbroad, bForceCloseAutoContrast, bForceCloseInnerSkinTune,
        bAutoCleanFleck);
    }

    /**
     * Bitmap counterpart of the pass-through above, forwarding to skinBeautyBitmap.
     */
    public static boolean skinBeuatyAllParameters(Bitmap bitmap, FaceData faceData, InterPoint interPoint, boolean useMask, float fLevel,
                            int nPhoneType, boolean useFaceMask , boolean bAbroad, boolean bForceCloseAutoContrast, boolean bForceCloseInnerSkinTune,
                            boolean bAutoCleanFleck) {
        return skinBeautyBitmap(bitmap, faceData, interPoint, useMask, fLevel, nPhoneType, useFaceMask, bAbroad, bForceCloseAutoContrast, bForceCloseInnerSkinTune,
        bAutoCleanFleck);
    }

    /**
     * Builds all native settings from the dictionary: "ambientLight" feeds useMask, "phoneType"
     * feeds nPhoneType and "isFaceMask" feeds useFaceMask, while the other keys share their
     * parameter names. A null config returns false before any key is read.
     */
    static public boolean skinBeauty(NativeBitmap bitmap, FaceData faceData, InterPoint interPoint, MteDict config,
            float fLevel) {
        if (config == null) {
            NDebug.e("skinBeauty failed, ERROR: dict is null.");
            return false;
        }

        boolean useMask = config.booleanValueForKey("ambientLight");
        int nPhoneType = config.intValueForKey("phoneType");
        boolean useFaceMask = config.booleanValueForKey("isFaceMask");
        boolean bAbroad = config.booleanValueForKey("bAbroad");
        boolean bForceCloseAutoContrast = config.booleanValueForKey("isForceCloseAutoContrast");
        boolean bForceCloseInnerSkinTune = config.booleanValueForKey("isForceCloseInnerSkinTune");
        boolean bAutoCleanFleck = config.booleanValueForKey("bAutoCleanFleck");
        boolean alphaMixIsSameToiOS = config.booleanValueForKey("alphaMixIsSameToiOS");
        // Every resolved setting is logged before dispatch, so the flag values and the branch
        // taken can be recovered from the log.
        NDebug.i("info: skinBeauty parameters: ambientLight = " + useMask + "; phoneType = " + nPhoneType + "; isFaceMask = "
                    + useFaceMask + "; bAbroad = " +  bAbroad + "; isForceCloseAutoContrast = " + bForceCloseAutoContrast
                    + "; isForceCloseInnerSkinTune = " + bForceCloseInnerSkinTune + "; bAutoCleanFleck = " + bAutoCleanFleck
                    + "; alphaMixIsSameToiOS = " + alphaMixIsSameToiOS);
        // alphaMixIsSameToiOS only chooses the native routine; both branches receive the same ten
        // values read above.
        if (alphaMixIsSameToiOS) {
            return skinBeautySameToiOS(bitmap, faceData, interPoint, useMask, fLevel, nPhoneType, useFaceMask,
                        bAbroad, bForceCloseAutoContrast, bForceCloseInnerSkinTune, bAutoCleanFleck);
        } else {
            return skinBeauty(bitmap, faceData, interPoint, useMask, fLevel, nPhoneType, useFaceMask,
                        bAbroad, bForceCloseAutoContrast, bForceCloseInnerSkinTune, bAutoCleanFleck);
        }
    }

    /**
     * Bitmap counterpart of the dictionary overload, reading the same keys and choosing between
     * skinBeautySameToiOSBitmap and skinBeautyBitmap.
     */
    static public boolean skinBeauty(Bitmap bitmap, FaceData faceData, InterPoint interPoint, MteDict config,
            float fLevel) {
        if (config == null) {
            NDebug.e("skinBeauty failed, ERROR: dict is null.");
            return false;
        }

        boolean useMask = config.booleanValueForKey("ambientLight");
        int nPhoneType = config.intValueForKey("phoneType");
        boolean useFaceMask = config.booleanValueForKey("isFaceMask");
        boolean bAbroad = config.booleanValueForKey("bAbroad");
        boolean bForceCloseAutoContrast = config.booleanValueForKey("isForceCloseAutoContrast");
        boolean bForceCloseInnerSkinTune = config.booleanValueForKey("isForceCloseInnerSkinTune");
        boolean bAutoCleanFleck = config.booleanValueForKey("bAutoCleanFleck");
        boolean alphaMixIsSameToiOS = config.booleanValueForKey("alphaMixIsSameToiOS");
        NDebug.i("info: skinBeauty parameters: ambientLight = " + useMask + "; phoneType = " + nPhoneType + "; isFaceMask = "
                    + useFaceMask + "; bAbroad = " +  bAbroad + "; isForceCloseAutoContrast = " + bForceCloseAutoContrast
                    + "; isForceCloseInnerSkinTune = " + bForceCloseInnerSkinTune + "; bAutoCleanFleck = " + bAutoCleanFleck
                    + "; alphaMixIsSameToiOS = " + alphaMixIsSameToiOS);
        if (alphaMixIsSameToiOS) {
            return skinBeautySameToiOSBitmap(bitmap, faceData, interPoint, useMask, fLevel, nPhoneType, useFaceMask,
                        bAbroad, bForceCloseAutoContrast, bForceCloseInnerSkinTune, bAutoCleanFleck);
        } else {
            return skinBeautyBitmap(bitmap, faceData, interPoint, useMask, fLevel, nPhoneType, useFaceMask,
                        bAbroad, bForceCloseAutoContrast, bForceCloseInnerSkinTune, bAutoCleanFleck);
        }
    }

    /**
     * Preset for the SameToiOS routine that, unlike skinBeautyInternational, lets the caller set
     * useFaceMask and bForceCloseAutoContrast; the ambient mask, inner skin tune and fleck flags
     * stay false and phone type stays 0. Its parameters take fLevel last, while the private form
     * takes it fifth.
     */
    static public boolean skinBeautySameToiOS(NativeBitmap bitmap, FaceData faceData, InterPoint interPoint, int effectArea,
                                boolean useFaceMask, boolean bForceCloseAutoContrast, float fLevel) {
        return skinBeautySameToiOS(bitmap, faceData, interPoint, false, fLevel, 0,
                    useFaceMask, effectArea != 0, bForceCloseAutoContrast, false, false);
    }

    /**
     * Bitmap counterpart of the SameToiOS preset, mapping effectArea to bAbroad the same way.
     */
    static public boolean skinBeautySameToiOS(Bitmap bitmap, FaceData faceData, InterPoint interPoint, int effectArea,
                                boolean useFaceMask, boolean bForceCloseAutoContrast, float fLevel) {
        return skinBeautySameToiOSBitmap(bitmap, faceData, interPoint, false, fLevel, 0,
                    useFaceMask, effectArea != 0, bForceCloseAutoContrast, false, false);
    }

    /**
     * Public pass-through exposing every flag of the SameToiOS routine, with no checks beyond the
     * private method's null-image test.
     */
    public static boolean skinBeuatySameToiOSAllParameters(NativeBitmap bitmap, FaceData faceData, InterPoint interPoint, boolean useMask, float fLevel,
                            int nPhoneType, boolean useFaceMask , boolean bAbroad, boolean bForceCloseAutoContrast, boolean bForceCloseInnerSkinTune,
                            boolean bAutoCleanFleck) {
        return skinBeautySameToiOS(bitmap, faceData, interPoint, useMask, fLevel, nPhoneType, useFaceMask,
                     bAbroad, bForceCloseAutoContrast, bForceCloseInnerSkinTune, bAutoCleanFleck);
    }

    /**
     * Bitmap counterpart of the SameToiOS pass-through.
     */
    public static boolean skinBeuatySameToiOSAllParameters(Bitmap bitmap, FaceData faceData, InterPoint interPoint, boolean useMask, float fLevel,
                            int nPhoneType, boolean useFaceMask , boolean bAbroad, boolean bForceCloseAutoContrast, boolean bForceCloseInnerSkinTune,
                            boolean bAutoCleanFleck) {
            return skinBeautySameToiOSBitmap(bitmap, faceData, interPoint, useMask, fLevel, nPhoneType,
                     useFaceMask, bAbroad, bForceCloseAutoContrast, bForceCloseInnerSkinTune, bAutoCleanFleck);
    }

    /**
     * Same shape as the private skinBeauty but calls nativeSkinBeautySameToiOS; its log message
     * reuses the skinBeauty label, so timings for the two routines look alike in the log.
     */
    private static boolean skinBeautySameToiOS(NativeBitmap bitmap, FaceData faceData, InterPoint interPoint, boolean useMask,
                float fLevel, int nPhoneType, boolean useFaceMask, boolean bAbroad, boolean bForceCloseAutoContrast,
                boolean bForceCloseInnerSkinTune,boolean bAutoCleanFleck) {
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore skinBeauty bitmap is null.");
            return false;
        }
        long start = System.currentTimeMillis();
        boolean b = nativeSkinBeautySameToiOS(bitmap.nativeInstance(), faceData == null ? 0 : faceData.nativeInstance(),
                interPoint == null ? 0 : interPoint.nativeInstance(), useMask, fLevel, nPhoneType, useFaceMask,
                bAbroad, bForceCloseAutoContrast, bForceCloseInnerSkinTune, bAutoCleanFleck);
        long end = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore skinBeauty(");
        FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(bitmap, builder, "*", ") use", end, start),
                " ms", NDebug.TAG, builder);
        return b;
    }

    /**
     * Bitmap counterpart of the private SameToiOS method; it shares the skinBeautyBitmap log label
     * with the standard Bitmap path.
     */
    private static boolean skinBeautySameToiOSBitmap(Bitmap bitmap, FaceData faceData, InterPoint interPoint, boolean useMask,
                float fLevel, int nPhoneType, boolean useFaceMask, boolean bAbroad, boolean bForceCloseAutoContrast,
                boolean bForceCloseInnerSkinTune,boolean bAutoCleanFleck) {
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore skinBeautyBitmap bitmap is null.");
            return false;
        }

        long start = System.currentTimeMillis();
        boolean b = nativeSkinBeautySameToiOS_bitmap(bitmap, faceData == null ? 0: faceData.nativeInstance(),
                interPoint == null ? 0 : interPoint.nativeInstance(), useMask, fLevel, nPhoneType, useFaceMask,
                bAbroad, bForceCloseAutoContrast, bForceCloseInnerSkinTune, bAutoCleanFleck);
        long end = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("effectcore skinBeautyBitmap(");
        FaceTimingLogger.logElapsedTime(BitmapTimingLogger.appendBitmapSizeAndElapsed(bitmap, builder, "*", ") use", end, start),
                " ms", NDebug.TAG, builder);
        return b;
    }

    /**
     * Runs the native face beauty with two images, face data, face points, four switches, a
     * strength, the level settings, a percentage and a brightness level. Unlike the other methods
     * it writes no log line, neither for null input nor for timing; a null bitmap simply returns
     * false.
     */
    static public boolean faceSkinSmooth(NativeBitmap bitmap, NativeBitmap deafultBitmap, FaceData faceData, InterPoint facePoint,
            boolean blurDetail, boolean removeDust, boolean AlphaMix, boolean IsAutoContrast, float strength,
            LEVELS_PARAM pStrategyPs, float precent, float brightLevel) {
        if (bitmap != null) {
            // pStrategyPs is read as soon as bitmap is non-null, so a LEVELS_PARAM must be
            // supplied even though the other object inputs may be null. A default instance packs
            // to {0, 255, 0, 100, 255}: output shadow, output highlight, input shadow, gamma,
            // input highlight.
            int[] levels_param = new int[]{pStrategyPs.nOutputShadow, pStrategyPs.nOutputHighlight, pStrategyPs.nInputShadow,
                    pStrategyPs.nGamma, pStrategyPs.nInputHighlight};
            // deafultBitmap, faceData and facePoint may each be null and go down as 0; note that
            // the face handle is passed before the second image handle, the reverse of this
            // method's parameter order.
            boolean b = nativeFaceBeauty(bitmap.nativeInstance(), faceData == null ? 0 : faceData.nativeInstance(),
                    deafultBitmap == null ? 0 : deafultBitmap.nativeInstance(),
                    facePoint == null ? 0 : facePoint.nativeInstance(), blurDetail, removeDust, AlphaMix,
                    IsAutoContrast, strength, levels_param, precent, brightLevel);
            return b;
        }
        return false;
    }

}
