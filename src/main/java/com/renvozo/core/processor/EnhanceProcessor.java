/*
 * Exposes a set of native image adjustments: enhancement driven by three integers, enhancement
 * with saturation options, a shadow/highlight mask and colour modulation. Most entry points are
 * static and take either a NativeBitmap's native handle or an Android Bitmap; they time the native
 * call, log the bitmap size and elapsed milliseconds, and return false for a null bitmap. Only
 * colour modulation uses per-instance state. The constructor obtains a native object through
 * nativeCreate, and colorModulate, recycle and finalize pass that handle back to native code.
 * colorModulate and recycle are synchronized on the instance, so on one object they never run at
 * the same time.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.lormeren.video.analytics.MediaUtils;
import com.renvozo.core.NativeBaseClass;
import com.renvozo.core.face.BitmapTimingLogger;
import com.renvozo.core.face.FaceTimingLogger;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class EnhanceProcessor extends NativeBaseClass
{
  private boolean mIsInitialized = false;
  /**
   * Handle of the native object created in the constructor. It keeps the default 0 until
   * setNativeInstance stores the created value, and colorModulate, recycle and finalize read it.
   */
  private long nativeInstance;

  public EnhanceProcessor()
  {
    // Creation is wrapped in a Runnable and handed to NativeBaseClass.trySyncRunNativeMethod
    // rather than called inline; the Runnable stores the new handle through setNativeInstance.
    NativeBaseClass.trySyncRunNativeMethod(new Runnable()
    {
      @Override
      public void run()
      {
        EnhanceProcessor.setNativeInstance(EnhanceProcessor.this, EnhanceProcessor.createNativeInstance());
      }
    });
  }

  /**
   * Writes the handle into the given instance; the constructor's Runnable calls it with the value
   * from createNativeInstance.
   */
  public static void setNativeInstance(EnhanceProcessor paramEnhanceProcessor, long paramLong)
  {
    paramEnhanceProcessor.nativeInstance = paramLong;
  }

  public static long createNativeInstance()
  {
    return nativeCreate();
  }

  /**
   * Runs native enhancement on a NativeBitmap's handle with three integers that are passed through
   * unchanged, and returns the native result. A null bitmap gives false.
   */
  public static boolean enhanceRender(NativeBitmap paramNativeBitmap, int paramInt1, int paramInt2, int paramInt3)
  {
    boolean bool = false;
    // The timer starts before the null check, but only the non-null path logs anything.
    long l1 = System.currentTimeMillis();
    if (paramNativeBitmap == null)
      NDebug.e(NDebug.TAG, "ERROR: enhanceRender bitmap is null");
    else
    {
      bool = nativeEnhance(paramNativeBitmap.nativeInstance(), paramInt1, paramInt2, paramInt3);
      long l2 = System.currentTimeMillis();
      StringBuilder builder = new StringBuilder("effectcore enhanceRender(");
      // appendBitmapSize receives the builder, separators and both timestamps; its return value
      // takes the place of the elapsed milliseconds in logElapsedTime, and builder holds the
      // message.
      FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(paramNativeBitmap, builder, "*", ") use", l2, l1), " ms", NDebug.TAG, builder);
    }
    return bool;
  }

  /**
   * Android Bitmap form: the bitmap itself goes to nativeEnhance_bitmap, and BitmapTimingLogger
   * formats the size and time.
   */
  public static boolean enhanceRender(Bitmap paramBitmap, int paramInt1, int paramInt2, int paramInt3)
  {
    boolean bool = false;
    long l1 = System.currentTimeMillis();
    if (paramBitmap == null)
      NDebug.e(NDebug.TAG, "ERROR: enhanceRender bitmap is null");
    else
    {
      bool = nativeEnhance_bitmap(paramBitmap, paramInt1, paramInt2, paramInt3);
      long l2 = System.currentTimeMillis();
      StringBuilder builder = new StringBuilder("effectcore enhanceRender(");
      FaceTimingLogger.logElapsedTime(BitmapTimingLogger.appendBitmapSizeAndElapsed(paramBitmap, builder, "*", ") use", l2, l1), " ms", NDebug.TAG, builder);
    }
    return bool;
  }

  /**
   * Has the same shape as enhanceRender but calls the saturation-option native routine. Its log
   * text still begins "effectcore enhanceRender(", so timing lines from both methods look the
   * same.
   */
  public static boolean enhanceWithOptStaturation(NativeBitmap bitmap, int enhanceMode, int saturationDelta, int sharpenParam)
  {
      boolean bool = false;
      long start = System.currentTimeMillis();
      if (bitmap == null) {
          NDebug.e(NDebug.TAG, "ERROR: enhanceRender bitmap is null");
      } else {
          bool = nativeEnhanceWithOptStaturation(bitmap.nativeInstance(), enhanceMode, saturationDelta, sharpenParam);
          long end = System.currentTimeMillis();
          StringBuilder builder = new StringBuilder("effectcore enhanceRender(");
          FaceTimingLogger.logElapsedTime(MediaUtils.appendBitmapSize(bitmap, builder, "*", ") use", end, start), " ms", NDebug.TAG, builder);
      }
    return bool;
  }

  /**
   * Android Bitmap form of the saturation-option enhancement, using
   * nativeEnhanceWithOptStaturation_bitmap.
   */
  public static boolean enhanceWithOptStaturation(Bitmap bitmap, int enhanceMode, int saturationDelta, int sharpenParam)
  {
    boolean bool = false;
      long start = System.currentTimeMillis();
      if (bitmap == null) {
          NDebug.e(NDebug.TAG, "ERROR: enhanceRender bitmap is null");
      } else {
          bool = nativeEnhanceWithOptStaturation_bitmap(bitmap, enhanceMode, saturationDelta, sharpenParam);
          long end = System.currentTimeMillis();
          StringBuilder builder = new StringBuilder("effectcore enhanceRender(");
          FaceTimingLogger.logElapsedTime(BitmapTimingLogger.appendBitmapSizeAndElapsed(bitmap, builder, "*", ") use", end, start), " ms", NDebug.TAG, builder);
      }
    return bool;
  }

  private static native void finalizer(long paramLong);

  /**
   * Allocates a new NativeBitmap and, when both it and the input exist, has native code write the
   * mask for mode into it. The allocated bitmap is returned even when bitmap is null, in which
   * case no mask is written.
   */
  public static NativeBitmap getShadowHighLightMask(NativeBitmap bitmap, int mode)
  {
      NativeBitmap output = NativeBitmap.createBitmap();
      if ((output != null) && (bitmap != null)) {
          nativeGetShadowHighLightMask(bitmap.nativeInstance(), output.nativeInstance(), mode);
      }
      return output;
  }

  private static native boolean nativeColorModulate(long paramLong, long paramLong1, float[] paramArrayOfFloat);

  private static native long nativeCreate();

  private static native boolean nativeEnhance(long paramLong, int paramInt1, int paramInt2, int paramInt3);

  private static native boolean nativeEnhanceWithOptStaturation(long paramLong, int paramInt1, int paramInt2, int paramInt3);

  private static native boolean nativeEnhanceWithOptStaturation_bitmap(Bitmap paramBitmap, int paramInt1, int paramInt2, int paramInt3);

  private static native boolean nativeEnhance_bitmap(Bitmap paramBitmap, int paramInt1, int paramInt2, int paramInt3);

  private static native boolean nativeGetShadowHighLightMask(long paramLong, long maskOutputBitmap, int mode);

  private static native boolean nativeRecycle(long paramLong);

  /**
   * Packs the seven factors into an array in argument order and passes it with this instance's
   * native handle and the bitmap's handle. A null bitmap gives false with no native call. Timing
   * is logged directly through NDebug.i rather than through the timing logger.
   */
  public synchronized boolean colorModulate(NativeBitmap paramNativeBitmap, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, float paramFloat5, float paramFloat6, float paramFloat7)
  {
    long l1 = System.currentTimeMillis();
    float[] arrayOfFloat = new float[7];
    arrayOfFloat[0] = paramFloat1;
    arrayOfFloat[1] = paramFloat2;
    arrayOfFloat[2] = paramFloat3;
    arrayOfFloat[3] = paramFloat4;
    arrayOfFloat[4] = paramFloat5;
    arrayOfFloat[5] = paramFloat6;
    arrayOfFloat[6] = paramFloat7;
    boolean bool = false;
    if (paramNativeBitmap != null)
    {
      bool = nativeColorModulate(this.nativeInstance, paramNativeBitmap.nativeInstance(), arrayOfFloat);
      long l2 = System.currentTimeMillis();
      NDebug.i(NDebug.TAG, "ColorModulateProcessor colorModulate(" + paramNativeBitmap.getWidth() + "*" + paramNativeBitmap.getHeight() + ") use" + (l2 - l1) + " ms");
    }
    return bool;
  }

  /**
   * Two-factor form. The first five slots are set to zero and the two arguments go into slots 5
   * and 6, so colorModulate(b, 0.3f, 0.8f) sends {0, 0, 0, 0, 0, 0.3, 0.8}. The call into the
   * other synchronized overload works because Java monitors are re-entrant.
   */
  public synchronized boolean colorModulate(NativeBitmap paramNativeBitmap, float paramFloat1, float paramFloat2)
  {
    return colorModulate(paramNativeBitmap, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, paramFloat1, paramFloat2);
  }

  /**
   * Hands the stored handle to the native finalizer; the finally block makes sure the superclass
   * finalizer runs even if the native call throws.
   */
  @Override
  public void finalize()
    throws Throwable
  {
    try
    {
      finalizer(this.nativeInstance);
    }
    finally
    {
      super.finalize();
    }
    super.finalize();
  }

  /**
   * Frees the native object's resources through nativeRecycle and returns its result. Holding the
   * instance lock keeps this from overlapping a colorModulate call on the same object.
   */
  public synchronized boolean recycle()
  {
    return nativeRecycle(this.nativeInstance);
  }
}
