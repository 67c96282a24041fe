/*
 * Binds a source Bitmap onto a destination NativeBitmap in native code, guided by destination and
 * source point arrays. One overload also passes a target width and height, the other a single
 * integer scale, and each calls its own native method. Both return false when either image is
 * null; otherwise they return the native result and log the destination size with the elapsed
 * time.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.lormeren.video.analytics.MediaUtils;
import com.renvozo.core.NativeBaseClass;
import com.renvozo.core.face.FaceTimingLogger;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class ImageBindingProcessor extends NativeBaseClass {

  public static boolean bindingBitmapSvg(NativeBitmap destImage, Bitmap srcImage,
      float[] destPoints, float[] srcPoints, int destWidth, int destHeight) {
    // Time is taken before the null check, but a null image returns without logging, so the
    // timestamp is only used when native code runs.
    long time = System.currentTimeMillis();
    if (destImage == null || srcImage == null) {
      return false;
    }

    // Point arrays and sizes are forwarded without checks.
    boolean result = nativeBindingBitmapSvg(destImage.nativeInstance(), srcImage, destPoints,
        srcPoints, destWidth, destHeight);
    long endTime = System.currentTimeMillis();
    StringBuilder builder = new StringBuilder("ImageBindingProcessor bindingBitmapSvg(");
    FaceTimingLogger.appendAndLog(
        MediaUtils.appendBitmapSize(destImage, builder, "*", ") use", endTime, time),
        " ms", NDebug.TAG, builder);

    return result;
  }

  /**
   * Shares the name of the size-based overload but calls the scale native method, and its log text
   * says bindingBitmapScale.
   */
  public static boolean bindingBitmapSvg(NativeBitmap destImage, Bitmap srcImage,
      float[] destPoints, float[] srcPoints, int scale) {
    long time = System.currentTimeMillis();
    if (destImage == null || srcImage == null) {
      return false;
    }

    boolean result = nativeBindingBitmapScale(destImage.nativeInstance(), srcImage, destPoints,
        srcPoints, scale);

    long endTime = System.currentTimeMillis();
    StringBuilder builder = new StringBuilder("ImageBindingProcessor bindingBitmapScale(");
    FaceTimingLogger.appendAndLog(
        MediaUtils.appendBitmapSize(destImage, builder, "*", ") use", endTime, time),
        " ms", NDebug.TAG, builder);

    return result;
  }

  private static native boolean nativeBindingBitmapScale(long destImage, Bitmap srcImage,
      float[] destPoints, float[] srcPoints,
      int scale);

  private static native boolean nativeBindingBitmapSvg(long destImage, Bitmap srcImage,
      float[] destPoints, float[] srcPoints, int destWidth,
      int destHeight);
}
