/*
 * Runs skin beauty in two steps that share a native proxy tool held in static fields.
 * preSkinBeauty creates the tool, runs the first native pass and stores its ambient light result.
 * skinBeautyAfterPreBeauty uses that tool and the stored result for the second pass, then releases
 * the tool. The calls must come in that order, because the after step returns false when no tool
 * is held. Since the state is static, a pre step pairs with the next after step from any caller.
 * The MteDict overloads only read parameters from the dictionary and forward them to the explicit
 * overloads.
 */
package com.renvozo.core.processor;

import com.lormeren.video.analytics.MediaUtils;
import com.renvozo.core.NativeBaseClass;
import com.renvozo.core.face.FaceTimingLogger;
import com.renvozo.core.face.InterPoint;
import com.renvozo.core.parse.MteDict;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class BeautySubfunctionProcessor extends NativeBaseClass {

    /**
     * Native handle of the current proxy tool; 0 means no tool is held.
     */
    private static long gBeautyTool = 0;
    /**
     * Result of the last native pre pass. It is passed as ambientLight_value to the after pass,
     * not the value the caller gave.
     */
    private static boolean gAmbientLight = false;

    private static native long nativeCreateProxyTool();
    private static native void nativeReleaseProxyTool(long beauty_tool);
    private static native boolean nativePreSkinBeauty(long beauty_tool, long src_bitmap, long face_data, long interestingPoint, boolean ambientLight_value, int hardwarePlatformType,  boolean bAbroad);
    private static native boolean nativeSkinBeautyAfterPreBeuaty(long beauty_tool, long src_bitmap, long face_data, long interestingPoint, boolean ambientLight_value, float strength, boolean bAbroad);

    /**
     * Reads the keys "ambientLight", "phoneType" and "bAbroad". A null dictionary returns false
     * with no native call.
     */
    public static boolean preSkinBeauty(NativeBitmap bitmap, FaceData faceData, InterPoint interestingPoint, MteDict params)
    {
        if(params == null)  return false;
        return preSkinBeauty(bitmap, faceData, interestingPoint, params.booleanValueForKey("ambientLight"), params.intValueForKey("phoneType"), params.booleanValueForKey("bAbroad")) ;
    }

    public static boolean skinBeautyAfterPreBeauty(NativeBitmap bitmap, FaceData faceData, InterPoint pi, MteDict params,float strength)
    {
        if(params == null) return false;
        return skinBeautyAfterPreBeauty(bitmap, faceData, pi, strength, params.booleanValueForKey("bAbroad"));
    }


    public static boolean skinBeautyAfterPreBeauty(NativeBitmap bitmap, FaceData faceData, InterPoint pi, float strength, boolean bAbroad)
    {
        if(bitmap == null)
        {
            NDebug.i(NDebug.TAG, "effectcore preSkinBeauty bitmap is null.");
            return false;
        }

        if (gBeautyTool == 0)
            return false;

        long time = System.currentTimeMillis();
        boolean success = nativeSkinBeautyAfterPreBeuaty(gBeautyTool, bitmap.nativeInstance(), faceData==null?0:faceData.nativeInstance(),
                pi == null ? 0 : pi.nativeInstance(), gAmbientLight, strength, bAbroad);
        // The tool is released right after the pass whether it succeeded or not, and the handle is
        // set to 0. A second after call without a new pre step therefore returns false.
        nativeReleaseProxyTool(gBeautyTool);
        gBeautyTool = 0;

        StringBuilder builder = new StringBuilder("effectcore preSkinBeauty(");
        FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(bitmap, builder, "*", ") use", System.currentTimeMillis(), time), " ms", NDebug.TAG, builder);
        return success;
    }

    public static boolean preSkinBeauty(NativeBitmap bitmap, FaceData faceData, InterPoint interestingPoint, boolean ambientLight_value, int hardwarePlatformType, boolean bAbroad)
    {
        if(bitmap == null)
        {
            NDebug.i(NDebug.TAG, "effectcore preSkinBeauty bitmap is null.");
            return false;
        }

        long time = System.currentTimeMillis();

        if (gBeautyTool != 0)
            nativeReleaseProxyTool(gBeautyTool);
        long beauty_tool = nativeCreateProxyTool();
        // Stored globally so the later after step can find this tool. Any previously stored
        // handle is released before it is replaced.
        gBeautyTool = beauty_tool;

        // The native pre result is not returned but kept for the after step. This method returns
        // true whenever the bitmap is non-null.
        gAmbientLight = nativePreSkinBeauty(beauty_tool, bitmap.nativeInstance(), faceData==null?0:faceData.nativeInstance(),
                interestingPoint != null?interestingPoint.nativeInstance():0, ambientLight_value,
                hardwarePlatformType, bAbroad);

        StringBuilder builder = new StringBuilder("effectcore preSkinBeauty(");
        FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(bitmap, builder, "*", ") use", System.currentTimeMillis(), time), " ms", NDebug.TAG, builder);
        return true;

    }


}
