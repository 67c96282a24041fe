/*
 * Brightens eyes through native routines in two ways: an automatic mode that needs face data and
 * an InterPoint and takes ten floats, or a simpler mode driven by a radius and an intensity. Each
 * mode has overloads for a NativeBitmap, whose native handle is passed, and for an Android Bitmap,
 * which is passed itself. The short overloads fill the nine tuning values from literal defaults,
 * and the MteDict overloads read them by key. All of these end up in the thirteen-argument methods
 * or the radius/intensity methods. A null bitmap, face, point or dictionary makes the method
 * return false before any native call.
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

public class EyeBrightProcessor extends NativeBaseClass
{
  public static final int DEFAULT_BRIGHT_INTENSITY = 5;
  public static final int DEFAULT_BRIGHT_RADIUS = 16;
  /**
   * Defaults for the nine tuning floats. The short overloads pass them as literals in this order:
   * darkenPupilSize, darkenPupilValue, whiteEyes, whiteClean, whiteArea, irisBright, detailAlpha,
   * detailEmphasis and detailSmooth, that is 0, 0, 30, 60, 73, 34, 1.2, 3 and 0.5.
   */
  public static final float DEFAULT_DARKENPUPIL_SIZE = 0.0F;
  public static final float DEFAULT_DARKENPUPIL_VALUE = 0.0F;
  public static final float DEFAULT_DETAILALPHA = 1.2F;
  public static final float DEFAULT_DETAILEMPHASIS = 3.0F;
  public static final float DEFAULT_DETAILSMOOTH = 0.5F;
  public static final float DEFAULT_IRISBRIGHT = 34.0F;
  public static final float DEFAULT_WHITEAREA = 73.0F;
  public static final float DEFAULT_WHITECLEAN = 60.0F;
  public static final float DEFAULT_WHITEEYES = 30.0F;

  /**
   * Uses the default tuning values. paramFloat is passed through as the first float of the full
   * overload, ahead of the nine defaults.
   */
  public static boolean autoBrightEyeOstu(Bitmap paramBitmap, FaceData paramFaceData, InterPoint paramInterPoint, float paramFloat)
  {
    return autoBrightEyeOstu(paramBitmap, paramFaceData, paramInterPoint, paramFloat, 0.0F, 0.0F, 30.0F, 60.0F, 73.0F, 34.0F, 1.2F, 3.0F, 0.5F);
  }

  /**
   * NativeBitmap form of the default-value call, with the same literal order as the Android Bitmap
   * form.
   */
  public static boolean autoBrightEyeOstu(NativeBitmap paramNativeBitmap, FaceData paramFaceData, InterPoint paramInterPoint, float paramFloat)
  {
    return autoBrightEyeOstu(paramNativeBitmap, paramFaceData, paramInterPoint, paramFloat, 0.0F, 0.0F, 30.0F, 60.0F, 73.0F, 34.0F, 1.2F, 3.0F, 0.5F);
  }

  /**
   * Native entry that takes the handles of the bitmap, the FaceData and the InterPoint, followed
   * by ten floats in the same order as the public overload.
   */
  private static native boolean nativeAutoBrightEyeOstu(long paramLong1, long paramLong2, long paramLong3, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, float paramFloat5, float paramFloat6, float paramFloat7, float paramFloat8, float paramFloat9, float paramFloat10);

  /**
   * Native entry that takes the Android Bitmap itself, then the FaceData and InterPoint handles
   * and the same ten floats.
   */
  private static native boolean nativeAutoBrightEyeOstu_bitmap(Bitmap paramBitmap, long paramLong1, long paramLong2, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, float paramFloat5, float paramFloat6, float paramFloat7, float paramFloat8, float paramFloat9, float paramFloat10);

  /**
   * Radius/intensity brightening on a NativeBitmap handle; brightProc passes radius as the first
   * int and intensity as the second.
   */
  private static native boolean nativeBrightEye(long paramLong, int paramInt1, int paramInt2);

  private static native boolean nativeBrightEye_bitmap(Bitmap paramBitmap, int paramInt1, int paramInt2);

  /**
   * Needs bitmap, face data and InterPoint all to be non-null, because a native handle is taken
   * from each; otherwise it logs an error and returns false. No timing line is logged on this
   * path.
   */
  public static boolean autoBrightEyeOstu(NativeBitmap paramNativeBitmap, FaceData paramFaceData, InterPoint paramInterPoint, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, float paramFloat5, float paramFloat6, float paramFloat7, float paramFloat8, float paramFloat9, float paramFloat10)
  {
    boolean bool;
    System.currentTimeMillis();
    if ((paramNativeBitmap == null) || (paramFaceData == null) || (paramInterPoint == null))
    {
      NDebug.e(NDebug.TAG, "ERROR:autoBrightEyeOstu_bitmap autoBrightEye,input bitmap is null");
      bool = false;
    }
    else
    {
      // The ten floats are passed on unchanged: first the caller's paramFloat1, then the nine
      // tuning values.
      bool = nativeAutoBrightEyeOstu(paramNativeBitmap.nativeInstance(), paramFaceData.nativeInstance(), paramInterPoint.nativeInstance(), paramFloat1, paramFloat2, paramFloat3, paramFloat4, paramFloat5, paramFloat6, paramFloat7, paramFloat8, paramFloat9, paramFloat10);
    }
    return bool;
  }

  /**
   * Android Bitmap form: the bitmap itself goes to native code, while handles are taken from the
   * face data and the InterPoint.
   */
  public static boolean autoBrightEyeOstu(Bitmap paramBitmap, FaceData paramFaceData, InterPoint paramInterPoint, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, float paramFloat5, float paramFloat6, float paramFloat7, float paramFloat8, float paramFloat9, float paramFloat10)
  {
    boolean bool;
    System.currentTimeMillis();
    if ((paramBitmap == null) || (paramFaceData == null) || (paramInterPoint == null))
    {
      NDebug.e(NDebug.TAG, "ERROR:autoBrightEyeOstu autoBrightEye,input bitmap is null");
      bool = false;
    }
    else
    {
      bool = nativeAutoBrightEyeOstu_bitmap(paramBitmap, paramFaceData.nativeInstance(), paramInterPoint.nativeInstance(), paramFloat1, paramFloat2, paramFloat3, paramFloat4, paramFloat5, paramFloat6, paramFloat7, paramFloat8, paramFloat9, paramFloat10);
    }
    return bool;
  }

  /**
   * Reads the nine tuning values from the dictionary by key. A null dictionary gives false before
   * the bitmap, face or point is checked.
   */
  public static boolean autoBrightEyeOstu(Bitmap paramBitmap, FaceData paramFaceData, InterPoint paramInterPoint, MteDict paramMteDict, float paramFloat)
  {
    boolean bool;
    if (paramMteDict == null)
      bool = false;
    else
    {
      // The key order must match the parameter order of the full overload: darkenPupilSize becomes
      // paramFloat2 and detailSmooth becomes paramFloat10, with paramFloat ahead of them as
      // paramFloat1.
      bool = autoBrightEyeOstu(paramBitmap, paramFaceData, paramInterPoint, paramFloat, paramMteDict.floatValueForKey("darkenPupilSize"), paramMteDict.floatValueForKey("darkenPupilValue"), paramMteDict.floatValueForKey("whiteEyes"), paramMteDict.floatValueForKey("whiteClean"), paramMteDict.floatValueForKey("whiteArea"), paramMteDict.floatValueForKey("irisBright"), paramMteDict.floatValueForKey("detailAlpha"), paramMteDict.floatValueForKey("detailEmphasis"), paramMteDict.floatValueForKey("detailSmooth"));
    }
    return bool;
  }

  /**
   * NativeBitmap form of the dictionary-driven call, with the same key order and the same
   * null-dictionary result.
   */
  public static boolean autoBrightEyeOstu(NativeBitmap paramNativeBitmap, FaceData paramFaceData, InterPoint paramInterPoint, MteDict paramMteDict, float paramFloat)
  {
    boolean bool;
    if (paramMteDict == null)
      bool = false;
    else
    {
      bool = autoBrightEyeOstu(paramNativeBitmap, paramFaceData, paramInterPoint, paramFloat, paramMteDict.floatValueForKey("darkenPupilSize"), paramMteDict.floatValueForKey("darkenPupilValue"), paramMteDict.floatValueForKey("whiteEyes"), paramMteDict.floatValueForKey("whiteClean"), paramMteDict.floatValueForKey("whiteArea"), paramMteDict.floatValueForKey("irisBright"), paramMteDict.floatValueForKey("detailAlpha"), paramMteDict.floatValueForKey("detailEmphasis"), paramMteDict.floatValueForKey("detailSmooth"));
    }
    return bool;
  }

  /**
   * Reads "radius" and then "intensity" as ints and forwards them in that order. A null dictionary
   * gives false.
   */
  public static boolean brightProc(Bitmap paramBitmap, MteDict paramMteDict)
  {
    boolean bool;
    if (paramMteDict == null)
      bool = false;
    else
    {
      bool = brightProc(paramBitmap, paramMteDict.intValueForKey("radius"), paramMteDict.intValueForKey("intensity"));
    }
    return bool;
  }

  /**
   * Passes radius (paramInt1) and intensity (paramInt2) to native code on the Android Bitmap,
   * returns the native result and logs the size and elapsed time. A null bitmap gives false.
   */
  public static boolean brightProc(Bitmap paramBitmap, int paramInt1, int paramInt2)
  {
    boolean bool;
    long l1 = System.currentTimeMillis();
    if (paramBitmap == null)
    {
      NDebug.e(NDebug.TAG, "ERROR:EyeBrightProcessor brightProc,input bitmap is null");
      bool = false;
    }
    else
    {
      bool = nativeBrightEye_bitmap(paramBitmap, paramInt1, paramInt2);
      long l2 = System.currentTimeMillis();
      StringBuilder builder = new StringBuilder("effectcore brightProc(");
      FaceTimingLogger.logElapsedTime(BitmapTimingLogger.appendBitmapSizeAndElapsed(paramBitmap, builder, "*", ") use", l2, l1), " ms", NDebug.TAG, builder);
    }
    return bool;
  }

  /**
   * NativeBitmap form of the dictionary-driven brightProc, reading the same two keys.
   */
  public static boolean brightProc(NativeBitmap paramNativeBitmap, MteDict paramMteDict)
  {
    boolean bool;
    if (paramMteDict == null)
      bool = false;
    else
    {
      bool = brightProc(paramNativeBitmap, paramMteDict.intValueForKey("radius"), paramMteDict.intValueForKey("intensity"));
    }
    return bool;
  }

  /**
   * Runs the same radius/intensity brightening on the NativeBitmap's native handle, with
   * MediaUtils formatting the timing message.
   */
  public static boolean brightProc(NativeBitmap paramNativeBitmap, int paramInt1, int paramInt2)
  {
    boolean bool;
    long l1 = System.currentTimeMillis();
    if (paramNativeBitmap == null)
    {
      NDebug.e(NDebug.TAG, "ERROR:EyeBrightProcessor brightProc,input bitmap is null");
      bool = false;
    }
    else
    {
      bool = nativeBrightEye(paramNativeBitmap.nativeInstance(), paramInt1, paramInt2);
      long l2 = System.currentTimeMillis();
      StringBuilder builder = new StringBuilder("effectcore brightProc(");
      FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(paramNativeBitmap, builder, "*", ") use", l2, l1), " ms", NDebug.TAG, builder);
    }
    return bool;
  }
}
