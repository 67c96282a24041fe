/*
 * Applies one of a fixed set of corner-darkening textures to an image by passing a texture asset
 * path, a blend asset path and a strength to native code. Overloads accept either a NativeBitmap,
 * whose native handle is passed, or an Android Bitmap, which goes to a separate native entry
 * point. An integer type is mapped through a switch to one of sixteen JPEG assets under
 * assets/style, and in every call shown it is paired with PSMultiply100.png. The two-argument
 * overloads default the strength to 1.0, and a string overload lets the caller name the texture
 * path directly. The typed overloads time the native call and log the bitmap size, type and
 * elapsed milliseconds.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.renvozo.core.NativeBaseClass;
import com.renvozo.core.face.FaceTimingLogger;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

/**
 * All members are static, so callers use the class directly and need no instance.
 */
public class DarkCornerProcessor extends NativeBaseClass
{
  /**
   * Type codes accepted by the int overloads. Each maps to the asset with the same number, so
   * TYPE_ANJIAO_13 selects A13.jpg. The values 3, 9 and 10 have no constant and no case in either
   * switch.
   */
  public static final int TYPE_ANJIAO_1 = 1;
  public static final int TYPE_ANJIAO_11 = 11;
  public static final int TYPE_ANJIAO_12 = 12;
  public static final int TYPE_ANJIAO_13 = 13;
  public static final int TYPE_ANJIAO_14 = 14;
  public static final int TYPE_ANJIAO_15 = 15;
  public static final int TYPE_ANJIAO_16 = 16;
  public static final int TYPE_ANJIAO_17 = 17;
  public static final int TYPE_ANJIAO_18 = 18;
  public static final int TYPE_ANJIAO_19 = 19;
  public static final int TYPE_ANJIAO_2 = 2;
  public static final int TYPE_ANJIAO_4 = 4;
  public static final int TYPE_ANJIAO_5 = 5;
  public static final int TYPE_ANJIAO_6 = 6;
  public static final int TYPE_ANJIAO_7 = 7;
  public static final int TYPE_ANJIAO_8 = 8;
  private static final float fixalpha = 1.0F;
  /**
   * Asset paths for the type codes, with single-digit types zero-padded: type 2 uses A02.jpg and
   * type 12 uses A12.jpg. The switches below repeat these literals rather than referring to the
   * fields, so a renamed asset has to be changed in the fields and in both switches.
   */
  private static final String sucai_anjiao_1 = "assets/style/A01.jpg";
  private static final String sucai_anjiao_11 = "assets/style/A11.jpg";
  private static final String sucai_anjiao_12 = "assets/style/A12.jpg";
  private static final String sucai_anjiao_13 = "assets/style/A13.jpg";
  private static final String sucai_anjiao_14 = "assets/style/A14.jpg";
  private static final String sucai_anjiao_15 = "assets/style/A15.jpg";
  private static final String sucai_anjiao_16 = "assets/style/A16.jpg";
  private static final String sucai_anjiao_17 = "assets/style/A17.jpg";
  private static final String sucai_anjiao_18 = "assets/style/A18.jpg";
  private static final String sucai_anjiao_19 = "assets/style/A19.jpg";
  private static final String sucai_anjiao_2 = "assets/style/A02.jpg";
  private static final String sucai_anjiao_4 = "assets/style/A04.jpg";
  private static final String sucai_anjiao_5 = "assets/style/A05.jpg";
  private static final String sucai_anjiao_6 = "assets/style/A06.jpg";
  private static final String sucai_anjiao_7 = "assets/style/A07.jpg";
  private static final String sucai_anjiao_8 = "assets/style/A08.jpg";
  /**
   * Blend asset passed as the second path argument in every native call in this class.
   */
  private static final String sucai_blend = "assets/style/PSMultiply100.png";

  /**
   * Runs the given type at full strength by delegating with 1.0 as the strength.
   */
  public static boolean darkCorner(NativeBitmap paramNativeBitmap, int paramInt)
  {
    return darkCorner(paramNativeBitmap, paramInt, 1.0F);
  }

  /**
   * Android Bitmap form of the full-strength call; it also delegates with a strength of 1.0.
   */
  public static boolean darkCorner(Bitmap paramBitmap, int paramInt)
  {
    return darkCorner(paramBitmap, paramInt, 1.0F);
  }

  /**
   * Sends a caller-chosen texture path straight to native code and returns the native result.
   * There is no null check here, so the bitmap must be non-null because nativeInstance() is called
   * on it directly.
   */
  public static boolean darkCorner(NativeBitmap paramNativeBitmap, String paramString, float paramFloat)
  {
    return nativeDarkCorner(paramNativeBitmap.nativeInstance(), paramString, "assets/style/PSMultiply100.png", paramFloat);
  }

  /**
   * Checks the bitmap, picks the texture for type, runs the native blend on the bitmap's native
   * handle and then logs the time taken. A null bitmap is logged and gives false without any
   * native call.
   */
  public static boolean darkCorner(NativeBitmap paramNativeBitmap, int type, float f)
  {
    boolean bool;
    if (paramNativeBitmap == null) {
      NDebug.i(NDebug.TAG, "effectcore darkCorner bitmap is null.");
      bool = false;
    }
    else
    {
    bool = true;
    // The start time is taken after the null check, so the logged time covers only the native call
    // chosen by the switch.
    long l1 = System.currentTimeMillis();
    // Example: type 5 selects A05.jpg. A code with no case, such as 3, reaches default, so no
    // native call is made but the timing line is still logged.
    switch (type)
    {
        case 1:
         nativeDarkCorner(paramNativeBitmap.nativeInstance(), "assets/style/A01.jpg", "assets/style/PSMultiply100.png", f);
          break;
        case 2:
         nativeDarkCorner(paramNativeBitmap.nativeInstance(), "assets/style/A02.jpg", "assets/style/PSMultiply100.png", f);
          break;
        case 4:
          nativeDarkCorner(paramNativeBitmap.nativeInstance(), "assets/style/A04.jpg", "assets/style/PSMultiply100.png", f);
          break;
        case 5:
         nativeDarkCorner(paramNativeBitmap.nativeInstance(), "assets/style/A05.jpg", "assets/style/PSMultiply100.png", f);
         break;
        case 6:
         nativeDarkCorner(paramNativeBitmap.nativeInstance(), "assets/style/A06.jpg", "assets/style/PSMultiply100.png", f);
          break;
        case 7:
          nativeDarkCorner(paramNativeBitmap.nativeInstance(), "assets/style/A07.jpg", "assets/style/PSMultiply100.png", f);
          break;
        case 8:
          nativeDarkCorner(paramNativeBitmap.nativeInstance(), "assets/style/A08.jpg", "assets/style/PSMultiply100.png", f);
          break;
        case 11:
          nativeDarkCorner(paramNativeBitmap.nativeInstance(), "assets/style/A11.jpg", "assets/style/PSMultiply100.png", f);
          break;
        case 12:
          nativeDarkCorner(paramNativeBitmap.nativeInstance(), "assets/style/A12.jpg", "assets/style/PSMultiply100.png", f);
          break;
        case 13:
          nativeDarkCorner(paramNativeBitmap.nativeInstance(), "assets/style/A13.jpg", "assets/style/PSMultiply100.png", f);
          break;
        case 14:
          nativeDarkCorner(paramNativeBitmap.nativeInstance(), "assets/style/A14.jpg", "assets/style/PSMultiply100.png", f);
          break;
        case 15:
          nativeDarkCorner(paramNativeBitmap.nativeInstance(), "assets/style/A15.jpg", "assets/style/PSMultiply100.png", f);
          break;
        case 16:
          nativeDarkCorner(paramNativeBitmap.nativeInstance(), "assets/style/A16.jpg", "assets/style/PSMultiply100.png", f);
          break;
        case 17:
          nativeDarkCorner(paramNativeBitmap.nativeInstance(), "assets/style/A17.jpg", "assets/style/PSMultiply100.png", f);
          break;
        case 18:
          nativeDarkCorner(paramNativeBitmap.nativeInstance(), "assets/style/A18.jpg", "assets/style/PSMultiply100.png", f);
          break;
        case 19:
          nativeDarkCorner(paramNativeBitmap.nativeInstance(), "assets/style/A19.jpg", "assets/style/PSMultiply100.png", f);
          break;
        default: break;
      }
      // Builds text such as "effectcore darkCorner(1080*720)  type=5 use" and passes it to the
      // timing logger together with the elapsed milliseconds and the " ms" unit.
      FaceTimingLogger.logElapsedTime(System.currentTimeMillis() - l1, " ms", NDebug.TAG, new StringBuilder("effectcore darkCorner(").append(paramNativeBitmap.getWidth()).append("*").append(paramNativeBitmap.getHeight()).append(")  type=").append(type).append(" use"));
    }
    return bool;
  }

  /**
   * Follows the same flow as the NativeBitmap overload, but passes the Android Bitmap itself to
   * nativeDarkCorner_bitmap instead of a native handle.
   */
  public static boolean darkCorner(Bitmap bitmap, int type, float f)
  {
    boolean bool;
    if (bitmap == null) {
      NDebug.i(NDebug.TAG, "effectcore darkCorner bitmap is null.");
      bool = false;
    }
    else
    {
      bool = true;
      long l1 = System.currentTimeMillis();
      // This switch has no default branch, so a code without a case skips straight to the timing
      // log with no native call.
      switch (type)
      {
        case 1:
         nativeDarkCorner_bitmap(bitmap, "assets/style/A01.jpg", "assets/style/PSMultiply100.png", f);
          break;
        case 2:
         nativeDarkCorner_bitmap(bitmap, "assets/style/A02.jpg", "assets/style/PSMultiply100.png", f);
          break;
        case 4:
          nativeDarkCorner_bitmap(bitmap, "assets/style/A04.jpg", "assets/style/PSMultiply100.png", f);
          break;
        case 5:
         nativeDarkCorner_bitmap(bitmap, "assets/style/A05.jpg", "assets/style/PSMultiply100.png", f);
         break;
        case 6:
         nativeDarkCorner_bitmap(bitmap, "assets/style/A06.jpg", "assets/style/PSMultiply100.png", f);
          break;
        case 7:
          nativeDarkCorner_bitmap(bitmap, "assets/style/A07.jpg", "assets/style/PSMultiply100.png", f);
          break;
        case 8:
          nativeDarkCorner_bitmap(bitmap, "assets/style/A08.jpg", "assets/style/PSMultiply100.png", f);
          break;
        case 11:
          nativeDarkCorner_bitmap(bitmap, "assets/style/A11.jpg", "assets/style/PSMultiply100.png", f);
          break;
        case 12:
          nativeDarkCorner_bitmap(bitmap, "assets/style/A12.jpg", "assets/style/PSMultiply100.png", f);
          break;
        case 13:
          nativeDarkCorner_bitmap(bitmap, "assets/style/A13.jpg", "assets/style/PSMultiply100.png", f);
          break;
        case 14:
          nativeDarkCorner_bitmap(bitmap, "assets/style/A14.jpg", "assets/style/PSMultiply100.png", f);
          break;
        case 15:
          nativeDarkCorner_bitmap(bitmap, "assets/style/A15.jpg", "assets/style/PSMultiply100.png", f);
          break;
        case 16:
          nativeDarkCorner_bitmap(bitmap, "assets/style/A16.jpg", "assets/style/PSMultiply100.png", f);
          break;
        case 17:
          nativeDarkCorner_bitmap(bitmap, "assets/style/A17.jpg", "assets/style/PSMultiply100.png", f);
          break;
        case 18:
          nativeDarkCorner_bitmap(bitmap, "assets/style/A18.jpg", "assets/style/PSMultiply100.png", f);
          break;
        case 19:
          nativeDarkCorner_bitmap(bitmap, "assets/style/A19.jpg", "assets/style/PSMultiply100.png", f);
          break;
      }
      // Logs in the same format as the NativeBitmap overload, reading the width and height from
      // the Android Bitmap.
      FaceTimingLogger.logElapsedTime(System.currentTimeMillis() - l1, " ms", NDebug.TAG, new StringBuilder("effectcore darkCorner(").append(bitmap.getWidth()).append("*").append(bitmap.getHeight()).append(")  type=").append(type).append(" use"));
    }
    return bool;
  }

  /**
   * Native entry that takes the address of a NativeBitmap's native object, a texture path, a blend
   * path and a strength.
   */
  private static native boolean nativeDarkCorner(long paramLong, String paramString1, String paramString2, float paramFloat);

  /**
   * Native entry that takes the Android Bitmap itself in place of a native handle, with the same
   * three further arguments.
   */
  private static native boolean nativeDarkCorner_bitmap(Bitmap paramBitmap, String paramString1, String paramString2, float paramFloat);
}
