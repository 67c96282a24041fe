/*
 * Owns one native deformation object through a long handle and forwards drawing and parameter
 * changes to it. The constructor creates the handle inside a Runnable passed to
 * trySyncRunNativeMethod. Every instance method passes the stored handle, which stays 0 until that
 * Runnable has stored a value, and finalize frees the native object and zeroes the handle.
 */
package com.renvozo.core.processor;

import com.renvozo.core.NativeBaseClass;

public class ImageDeformationProcessor extends NativeBaseClass {

  /**
   * Handle of the native object; 0 means none has been stored.
   */
  private long nativeInstance = 0;

  public ImageDeformationProcessor() {
    trySyncRunNativeMethod(new Runnable() {
      @Override
      public void run() {
        ImageDeformationProcessor.setNativeInstance(ImageDeformationProcessor.this,
            ImageDeformationProcessor.createNativeInstance());
      }
    });
  }

  public static long createNativeInstance() {
    return nCreate();
  }

  /**
   * Static setter that the constructor's anonymous Runnable uses to store the handle on the outer
   * instance.
   */
  public static void setNativeInstance(ImageDeformationProcessor thiz, long nativeInstance) {
    thiz.nativeInstance = nativeInstance;
  }

  public void drawToTexture(int texture, int viewWidth, int viewHeight, int matrix) {
    nDrawTexture(nativeInstance, texture, viewWidth, viewHeight, matrix);
  }

  /**
   * Calls nFinalize with the current handle, then sets the field to 0 before the superclass
   * finalizer runs.
   */
  @Override
  public void finalize() throws Throwable {
    nFinalize(nativeInstance);
    nativeInstance = 0;
    super.finalize();
  }

  /**
   * release and reset pass the handle to native code but leave the field unchanged.
   */
  public void release() {
    nRelease(nativeInstance);
  }

  public void reset() {
    nReset(nativeInstance);
  }

  public void setEffectValues(float value) {
    nChangeEffectNumber(nativeInstance, value);
  }

  public void setModelValues(int value) {
    nChanngeModelNumber(nativeInstance, value);
  }

  private static native void nChangeEffectNumber(long ThisPtr, float value);

  private static native void nChanngeModelNumber(long ThisPtr, int value);

  private static native long nCreate();

  private static native void nDrawTexture(long ThisPtr, int texture, int viewWidth, int viewHeight, int matrix);

  private static native void nFinalize(long ThisPtr);

  /**
   * Public and static, unlike the other natives, so callers supply the handle themselves; no
   * instance method calls it.
   */
  public static native void nGetNativeBitmapByReadPixelsFromFbo(long ThisPtr, int srcTextureH, int dstTextureW, int dstTextureH,
                                                                int formatId, int typeId);

  private static native void nRelease(long ThisPtr);

  private static native void nReset(long ThisPtr);
}
