/*
 * Static entry points that apply filter effects in place to an image, handed to native code either
 * as an Android Bitmap or as a NativeBitmap handle. The renderProc_online family takes a style
 * string plus optional FaceData, InterPoint, destination and mask. renderProc takes a numeric
 * style and a random value, renderLutProc takes a LUT string, and renderGrainFilter works on byte
 * arrays. Short overloads fill in null or default arguments and forward to a full overload. The
 * full overload checks its inputs, turns optional wrappers into native handles (0 for null), times
 * only the native call and logs the image size with the elapsed milliseconds.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.lormeren.video.analytics.MediaUtils;
import com.renvozo.core.NativeBaseClass;
import com.renvozo.core.face.BitmapTimingLogger;
import com.renvozo.core.face.FaceTimingLogger;
import com.renvozo.core.face.InterPoint;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class FilterProcessor extends NativeBaseClass{

  /**
   * Value passed as randomValue by the renderProc overloads that don't take one.
   */
  public static final int DEFAULT_RANDOM_ID = 1;

  protected static String asset_sucai_path = "style";
  protected static final float DEFAULT_ALPHA = 1.0F;
  /**
   * Named result states; the renderProc_online methods return the native int unchanged, and their
   * own null guard returns -1.
   */
  public static final int STATE_RENDER_OK = 1;
  public static final int STATE_RENDER_FAILED = 0;
  public static final int STATE_RENDER_UPDATE = -1;

  public static int renderProc_online(Bitmap inplaceBmp, String json, boolean isRGBA, float alpha) {
    return renderProc_online(inplaceBmp, null, json, isRGBA, alpha);
  }

  /**
   * Overload with no InterPoint, destination or mask; the nulls reach the Bitmap-based full
   * overload because inplaceBmp is a Bitmap.
   */
  public static int renderProc_online(Bitmap inplaceBmp, FaceData fd, String json, boolean isRGBA,
      float alpha) {
    return renderProc_online(inplaceBmp, fd, null, json, isRGBA, alpha, null, null);
  }

  public static int renderProc_online(Bitmap inplaceBmp, FaceData fd, InterPoint rp,
      String typeStyle, boolean isRGBA, float alpha) {
    return renderProc_online(inplaceBmp, fd, rp, typeStyle, isRGBA, alpha, null, null);
  }

  public static int renderProc_online(Bitmap inplaceBmp, FaceData fd, InterPoint rp,
      String typeStyle, boolean isRGBA, float alpha, Bitmap dst, Bitmap mask) {
    long time = 0;
    // Checked before timing starts, so a rejected call only logs this message and returns -1
    // without reaching native code; fd and rp may be null.
    if (inplaceBmp == null || typeStyle == null) {
      NDebug.i(NDebug.TAG, "effectcore renderProc_online bitmap or file is null.");
      return -1;
    }
    time = System.currentTimeMillis();

    // Null face data or InterPoint is sent as handle 0, while dst and mask go through as Bitmap
    // objects and may be null.
    int result = nativeRenderBitmap_online(inplaceBmp, fd == null ? 0 : fd.nativeInstance(),
        typeStyle, isRGBA, alpha, rp == null ? 0 : rp.nativeInstance(), dst, mask);

    // Timing brackets only the native render; the size helper receives the builder and both
    // timestamps, and its result goes with " ms" to appendAndLog.
    long endTime = System.currentTimeMillis();
    StringBuilder builder = new StringBuilder("effectcore FilterProcessor(");
    FaceTimingLogger.appendAndLog(
        BitmapTimingLogger.appendBitmapSizeAndElapsed(inplaceBmp, builder, "*", ") use", endTime, time),
        " ms", NDebug.TAG, builder);
    return result;
  }

  public static int renderProc_online(NativeBitmap inplaceBmp, FaceData fd, InterPoint rp,
      String typeStyle, boolean isRGBA, float alpha) {
    // The casts select the Bitmap dst/mask overload; a bare null would be ambiguous between it and
    // the NativeBitmap dst/mask overload with the same number of parameters.
    return renderProc_online(inplaceBmp, fd, rp, typeStyle, isRGBA, alpha, (Bitmap) null, (Bitmap) null);
  }

  public static int renderProc_online(NativeBitmap inplaceBmp, String typeStyle, boolean isRGBA,
      float alpha) {
    return renderProc_online(inplaceBmp, null, typeStyle, isRGBA, alpha);
  }

  /**
   * Unlike the other NativeBitmap online overloads, this one takes no InterPoint, destination or
   * mask and sends 0, null, null to native code directly.
   */
  public static int renderProc_online(NativeBitmap inplaceBmp, FaceData fd, String typeStyle,
      boolean isRGBA, float alpha) {
    long time = 0;
    if (inplaceBmp == null || typeStyle == null) {
      NDebug.i(NDebug.TAG, "effectcore renderProc_online bitmap or file is null.");
      return -1;
    }
    time = System.currentTimeMillis();

    // The image goes as its handle, and absent face data is sent as 0.
    int result = nativeRenderNativeBitmap_online(inplaceBmp.nativeInstance(),
        fd == null ? 0 : fd.nativeInstance(), typeStyle, isRGBA, alpha, 0, null, null);

    long endTime = System.currentTimeMillis();
    StringBuilder builder = new StringBuilder("effectcore FilterProcessor(");
    FaceTimingLogger.appendAndLog(
        MediaUtils.appendBitmapSize(inplaceBmp, builder, "*", ") use", endTime, time),
        " ms", NDebug.TAG, builder);
    return result;
  }

  public static int renderProc_online(NativeBitmap inplaceBmp, FaceData fd, InterPoint rp,
      String typeStyle, boolean isRGBA, float alpha, Bitmap dst, Bitmap mask) {
    long time = 0;
    if (inplaceBmp == null || typeStyle == null) {
      NDebug.i(NDebug.TAG, "effectcore renderProc_online bitmap or file is null.");
      return -1;
    }
    time = System.currentTimeMillis();

    // The image goes as a handle but dst and mask stay Bitmap objects, so this reaches the native
    // overload that accepts Bitmaps.
    int result = nativeRenderNativeBitmap_online(inplaceBmp.nativeInstance(),
        fd == null ? 0 : fd.nativeInstance(), typeStyle, isRGBA, alpha,
        rp == null ? 0 : rp.nativeInstance(), dst, mask);

    long endTime = System.currentTimeMillis();
    StringBuilder builder = new StringBuilder("effectcore FilterProcessor(");
    FaceTimingLogger.appendAndLog(
        MediaUtils.appendBitmapSize(inplaceBmp, builder, "*", ") use", endTime, time),
        " ms", NDebug.TAG, builder);
    return result;
  }

  /**
   * Variant whose destination and mask are NativeBitmaps, sent to native code as handles rather
   * than objects.
   */
  public static int renderProc_online(NativeBitmap inplaceBmp, FaceData fd, InterPoint rp,
      String typeStyle, boolean isRGBA, float alpha, NativeBitmap dst, NativeBitmap mask) {
    long time = 0;
    if (inplaceBmp == null || typeStyle == null) {
      NDebug.i(NDebug.TAG, "effectcore renderProc_online bitmap or file is null.");
      return -1;
    }
    time = System.currentTimeMillis();

    // dst and mask must be non-null here because their handles are read directly; only fd and rp
    // map null to 0.
    int result = nativeRenderNativeBitmap_online(inplaceBmp.nativeInstance(),
        fd == null ? 0 : fd.nativeInstance(), typeStyle, isRGBA, alpha,
        rp == null ? 0 : rp.nativeInstance(), dst.nativeInstance(), mask.nativeInstance());

    long endTime = System.currentTimeMillis();
    StringBuilder builder = new StringBuilder("effectcore FilterProcessor(");
    FaceTimingLogger.appendAndLog(
        MediaUtils.appendBitmapSize(inplaceBmp, builder, "*", ") use", endTime, time),
        " ms", NDebug.TAG, builder);
    return result;
  }

  /**
   * Boolean-returning render by numeric styleType, with no face data and the default random value.
   */
  public static boolean renderProc(NativeBitmap inplaceBmp, int styleType, float alpha) {
    return renderProc(inplaceBmp, null, styleType, alpha, DEFAULT_RANDOM_ID);
  }

  public static boolean renderProc(NativeBitmap inplaceBmp, FaceData fd, int styleType,
      float alpha) {
    return renderProc(inplaceBmp, fd, styleType, alpha, DEFAULT_RANDOM_ID);
  }

  public static boolean renderProc(NativeBitmap inplaceBmp, FaceData fd, int styleType, float alpha,
      int randomValue) {
    long time = 0;
    // Only the image is required; a null image returns false before timing.
    if (inplaceBmp == null) {
      NDebug.i(NDebug.TAG, "effectcore renderProc bitmap is null.");
      return false;
    }
    time = System.currentTimeMillis();

    // randomValue goes to native code next to styleType; overloads without it use
    // DEFAULT_RANDOM_ID, which is 1.
    boolean result = nativeRenderNativeBitmap(inplaceBmp.nativeInstance(),
        fd == null ? 0 : fd.nativeInstance(), styleType, randomValue, alpha);

    long endTime = System.currentTimeMillis();
    StringBuilder builder = new StringBuilder("effectcore FilterProcessor(");
    FaceTimingLogger.appendAndLog(
        MediaUtils.appendBitmapSize(inplaceBmp, builder, "*", ") use", endTime, time),
        " ms", NDebug.TAG, builder);
    return result;
  }

  public static boolean renderProc(Bitmap inplaceBmp, int styleType, float alpha) {
    return renderProc(inplaceBmp, null, styleType, alpha, DEFAULT_RANDOM_ID);
  }

  public static boolean renderProc(Bitmap inplaceBmp, FaceData fd, int styleType, float alpha,
      int randomValue) {
    long time = 0;
    if (inplaceBmp == null) {
      NDebug.i(NDebug.TAG, "effectcore renderProc bitmap is null.");
      return false;
    }
    time = System.currentTimeMillis();

    // The Bitmap path sends the object itself, and its log line is built by BitmapTimingLogger
    // instead of MediaUtils.
    boolean result = nativeRenderBitmap(inplaceBmp, fd == null ? 0 : fd.nativeInstance(), styleType,
        randomValue, alpha);

    long endTime = System.currentTimeMillis();
    StringBuilder builder = new StringBuilder("effectcore FilterProcessor(");
    FaceTimingLogger.appendAndLog(
        BitmapTimingLogger.appendBitmapSizeAndElapsed(inplaceBmp, builder, "*", ") use", endTime, time),
        " ms", NDebug.TAG, builder);
    return result;
  }

  /**
   * Applies a LUT given by the json string; image and string are both required, and no face data
   * is involved.
   */
  public static boolean renderLutProc(Bitmap inplaceBmp, String json, float alpha) {
    long time = 0;
    if (inplaceBmp == null || json == null) {
      NDebug.i(NDebug.TAG, "effectcore renderProc bitmap or lut is null.");
      return false;
    }
    time = System.currentTimeMillis();
    boolean result = nativeRenderBitmapLut(inplaceBmp, json, alpha);

    long endTime = System.currentTimeMillis();
    StringBuilder builder = new StringBuilder("effectcore FilterProcessor(");
    FaceTimingLogger.appendAndLog(
        BitmapTimingLogger.appendBitmapSizeAndElapsed(inplaceBmp, builder, "*", ") use", endTime, time),
        " ms", NDebug.TAG, builder);
    return result;
  }

  /**
   * Same as the Bitmap LUT version but passes the NativeBitmap's handle, and its size is logged
   * through MediaUtils.
   */
  public static boolean renderLutProc(NativeBitmap inplaceBmp, String json, float alpha) {
    long time = 0;
    if (inplaceBmp == null || json == null) {
      NDebug.i(NDebug.TAG, "effectcore renderProc bitmap or lut is null.");
      return false;
    }
    time = System.currentTimeMillis();
    boolean result = nativeRenderNativeBitmapLut(inplaceBmp.nativeInstance(), json, alpha);

    long endTime = System.currentTimeMillis();
    StringBuilder builder = new StringBuilder("effectcore FilterProcessor(");
    FaceTimingLogger.appendAndLog(
        MediaUtils.appendBitmapSize(inplaceBmp, builder, "*", ") use", endTime, time),
        " ms", NDebug.TAG, builder);
    return result;
  }

  /**
   * Works on raw byte arrays with no image wrapper, timing or logging.
   */
  public static boolean renderGrainFilter(byte[] filterName, byte[] rawGrain,
      float alpha) {
    // Zero or negative alpha returns false without a native call, so 0.0 is rejected while 0.01
    // passes; either array being null also returns false.
    if (filterName == null || rawGrain == null || alpha <= 0) {
      return false;
    }
    return nativeRenderGrainFilter(filterName, rawGrain, alpha);
  }

  private static native boolean nativeRenderBitmapLut(Bitmap inplaceBmp, String json, float alpha);

  private static native boolean nativeRenderNativeBitmapLut(long inplaceBmp, String json,
      float alpha);

  private static native boolean nativeRenderBitmap(Bitmap inplaceBmp, long fd, int styleType,
      int randomValue, float alpha);

  private static native boolean nativeRenderNativeBitmap(long inplaceBmp, long fd, int styleType,
      int randomValue, float alpha);

  private static native boolean nativeRenderGrainFilter(byte[] filterName, byte[] rawGrain,
      float alpha);

  /**
   * Native entry taking the image as a Bitmap object; fd and rp are handles, 0 when absent.
   */
  private static native int nativeRenderBitmap_online(Bitmap inplaceBmp, long fd, String json,
      boolean isRGBA, float alpha, long rp, Bitmap dst, Bitmap mask);

  private static native int nativeRenderNativeBitmap_online(long inplaceBmp, long fd, String json,
      boolean isRGBA, float alpha, long rp, long dst, long mask);

  /**
   * Overloaded on the last two parameters: this one takes dst and mask as Bitmaps, the previous
   * one as long handles.
   */
  private static native int nativeRenderNativeBitmap_online(long inplaceBmp, long fd, String json,
      boolean isRGBA, float alpha, long rp,
      Bitmap dst, Bitmap mask);
}
