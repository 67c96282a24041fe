/*
 * Wraps a native filter renderer and a GPU image context, each held as a long handle, and forwards
 * configuration and render calls to native methods. The constructor creates both handles inside a
 * Runnable given to trySyncRunNativeMethod, then links them with nInitGPUImageContext. Callers
 * supply inputs such as bitmaps, masks, textures, face data and filter data, and set uniforms,
 * scale type and orientation. They then render to a bitmap or a texture, and both paths pass the
 * stored alpha. Many wrappers catch UnsatisfiedLinkError, log it, call loadMTFilterLibrary and
 * retry once, and releaseGL frees both handles and sets them to zero.
 */
package com.renvozo.core;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;

import com.renvozo.parse.FilterData;

import java.nio.ByteBuffer;

public class MTFilterGLRender
  extends MTFilterLibrary
{
  /**
   * Handle for the GPU image context. It is 0 until the constructor's Runnable runs and again
   * after releaseGL, and it is passed alongside nativeInstance to the texture and
   * render-to-texture calls.
   */
  protected long contextInstance = 0L;
  /**
   * Alpha passed to nRenderToBitmap and nRenderToOutTexture; it starts at 1.0 and is changed only
   * through setRenderAlpha.
   */
  protected float falpha = 1.0F;
  /**
   * Handle for the native renderer and the first argument of every instance native call here; it
   * is 0 before creation and after releaseGL.
   */
  protected long nativeInstance = 0L;
  
  public MTFilterGLRender()
  {
    // Creation runs as a Runnable given to the inherited trySyncRunNativeMethod. The order inside
    // matters because nInitGPUImageContext needs both handles already created.
    trySyncRunNativeMethod(new Runnable()
    {
      @Override
      public void run()
      {
        nativeInstance = nCreate();
        contextInstance = nCreateGPUImageContext();
        nInitGPUImageContext(nativeInstance, contextInstance);
      }
    });
  }
  
  /**
   * Only writer of falpha; the new value takes effect on the next renderToBitmap or
   * renderToTexture call.
   */
  private void setRenderAlpha(float paramFloat)
  {
    falpha = paramFloat;
  }
  
  private native void nChangeUniformValue(long paramLong, int paramInt1, String paramString, float paramFloat, int paramInt2);
  
  private native void nChangeUniformValue_floatArray(long paramLong, int paramInt1, String paramString, float[] paramArrayOfFloat, int paramInt2);
  
  private native long nCreate();
  
  private native void nCreateEGLContext(long paramLong);
  
  private native long nCreateGPUImageContext();
  
  private native void nFinalizer(long paramLong);
  
  private native void nGLRelease(long paramLong);
  
  private native void nInitGPUImageContext(long paramLong1, long paramLong2);
  
  private native void nIsNeedBlurAlongMask(long paramLong, boolean paramBoolean);
  
  private native void nIsNeedEyeMouthMask(long paramLong, boolean paramBoolean);
  
  private native boolean nPreLoadMaterialTexture(long paramLong, int paramInt1, int paramInt2);
  
  private native void nReleaseGPUImageContext(long paramLong);
  
  private native void nRenderCutOutMaskBinarProcessToBitmap(long paramLong, Bitmap paramBitmap);
  
  private native void nRenderCutOutMaskBlurProcessToBitmap(long paramLong, Bitmap paramBitmap, int paramInt);
  
  private native void nRenderCutOutTearFilterProcessToBitmap(long paramLong, Bitmap paramBitmap1, Bitmap paramBitmap2, int paramInt, int[] paramArrayOfInt);
  
  private native Bitmap nRenderCutoutBlendMaskProcessBitmap(long paramLong, Bitmap paramBitmap1, Bitmap paramBitmap2, float paramFloat);
  
  private native void nRenderToBitmap(long paramLong, Bitmap paramBitmap, float paramFloat);
  
  private native int nRenderToOutTexture(long paramLong1, long paramLong2, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, float paramFloat);
  
  private native void nSetDisPlayView(long paramLong, float[] paramArrayOfFloat);
  
  private native void nSetFabbyByteBuffer(long paramLong, ByteBuffer paramByteBuffer, int paramInt1, int paramInt2);
  
  private native void nSetFabbyTexture(long paramLong1, long paramLong2, int paramInt);
  
  private native void nSetFaceData(long paramLong1, long paramLong2);
  
  private native boolean nSetFilterData(long paramLong1, long paramLong2);
  
  private native void nSetFilterScaleType(long paramLong, int paramInt);
  
  private native void nSetHairTexture(long paramLong1, long paramLong2, int paramInt);
  
  private native void nSetInputCustomMask(long paramLong, String paramString, int paramInt);
  
  private native void nSetInputCustomMaskByteBuffer(long paramLong, ByteBuffer paramByteBuffer, int paramInt1, int paramInt2, int paramInt3);
  
  private native void nSetInputImageData(long paramLong, Bitmap paramBitmap);
  
  private native void nSetNeedCopyTextureInToOut(long paramLong, boolean paramBoolean);
  
  private native void nSetOrientation(long paramLong, int paramInt);
  
  private native void nSetSkinTexture(long paramLong1, long paramLong2, int paramInt);
  
  private native void nTerminateEGL(long paramLong);
  
  /**
   * Most wrappers here repeat this try, log, loadMTFilterLibrary and retry pattern. Only
   * UnsatisfiedLinkError is caught, and the retry runs once with the same arguments. If the retry
   * fails too, the error reaches the caller.
   */
  public void changeUniformValue(int paramInt1, String paramString, float paramFloat, int paramInt2)
  {
    try
    {
      nChangeUniformValue(nativeInstance, paramInt1, paramString, paramFloat, paramInt2);
    }
    catch (UnsatisfiedLinkError localUnsatisfiedLinkError)
    {
      Log.e("Jdoe_filterGL", " MTFilterGLRender nChangeUniformValue link error. try again!");
      loadMTFilterLibrary();
      nChangeUniformValue(nativeInstance, paramInt1, paramString, paramFloat, paramInt2);
    }
  }
  
  /**
   * Shorthand that passes -1 as the first int argument and 1 as the last, and leaves their meaning
   * to the native side.
   */
  public void changeUniformValue(String paramString, float paramFloat)
  {
    changeUniformValue(-1, paramString, paramFloat, 1);
  }
  
  /**
   * Same retry pattern as changeUniformValue; the float array goes to native code as is.
   */
  public void changeUniformValue_floatArray(int paramInt1, String paramString, float[] paramArrayOfFloat, int paramInt2)
  {
    try
    {
      nChangeUniformValue_floatArray(nativeInstance, paramInt1, paramString, paramArrayOfFloat, paramInt2);
    }
    catch (UnsatisfiedLinkError localUnsatisfiedLinkError)
    {
      Log.e("Jdoe_filterGL", " MTFilterGLRender nChangeUniformValue_floatArray link error. try again!");
      loadMTFilterLibrary();
      nChangeUniformValue_floatArray(nativeInstance, paramInt1, paramString, paramArrayOfFloat, paramInt2);
    }
  }
  
  /**
   * Passes only the renderer handle, and unlike most wrappers it does not retry on a link error.
   */
  public void createEGLContext()
  {
    nCreateEGLContext(nativeInstance);
  }
  
  /**
   * Hands nativeInstance to nFinalizer; the finally block makes super.finalize run even if the
   * native call throws.
   */
  @Override
  public void finalize()
    throws Throwable
  {
    try
    {
      nFinalizer(nativeInstance);
      return;
    }
    finally
    {
      super.finalize();
    }
  }
  
  /**
   * Flag goes to native code unchanged, with the single retry on a link error.
   */
  public void isNeedBlurAlongMask(boolean paramBoolean)
  {
    try
    {
      nIsNeedBlurAlongMask(nativeInstance, paramBoolean);
      return;
    }
    catch (UnsatisfiedLinkError localUnsatisfiedLinkError)
    {
      Log.e("Jdoe_filterGL", " MTFilterGLRender nIsNeedBlurAlongMask link error. try again!");
      loadMTFilterLibrary();
      nIsNeedBlurAlongMask(nativeInstance, paramBoolean);
    }
  }
  
  /**
   * Flag goes to native code unchanged, with the single retry on a link error.
   */
  public void isNeedEyeMouthMask(boolean paramBoolean)
  {
    try
    {
      nIsNeedEyeMouthMask(nativeInstance, paramBoolean);
      return;
    }
    catch (UnsatisfiedLinkError localUnsatisfiedLinkError)
    {
      Log.e("Jdoe_filterGL", " MTFilterGLRender nIsNeedEyeMouthMask link error. try again!");
      loadMTFilterLibrary();
      nIsNeedEyeMouthMask(nativeInstance, paramBoolean);
    }
  }
  
  /**
   * Forwards to nRenderCutOutTearFilterProcessToBitmap, not to the native method that shares this
   * name.
   */
  public void nRenderCutOutMaskBlurProcessToBitmap(Bitmap paramBitmap1, Bitmap paramBitmap2, int paramInt, float[] paramArrayOfFloat)
  {
    // The float array must hold at least three values. Each one is cast to int, which truncates
    // toward zero, so {2.7, -1.5, 3.0} becomes {2, -1, 3}, and values past index 2 are ignored.
    int[] arrayOfInt = new int[3];
    arrayOfInt[0] = ((int)paramArrayOfFloat[0]);
    arrayOfInt[1] = ((int)paramArrayOfFloat[1]);
    arrayOfInt[2] = ((int)paramArrayOfFloat[2]);
    nRenderCutOutTearFilterProcessToBitmap(nativeInstance, paramBitmap1, paramBitmap2, paramInt, arrayOfInt);
  }
  
  /**
   * Returns the native boolean directly, with no link-error retry.
   */
  public boolean preLoadMaterialTexture(int paramInt1, int paramInt2)
  {
    return nPreLoadMaterialTexture(nativeInstance, paramInt1, paramInt2);
  }
  
  /**
   * The renderer is released before the GPU context, and each handle is set to 0 right after its
   * release. After this, the guarded setters (setBodyByteBuffer, setInputBitmap and
   * setInputCustomMaskByteBuffer) do nothing.
   */
  public void releaseGL()
  {
    nGLRelease(nativeInstance);
    nativeInstance = 0L;
    nReleaseGPUImageContext(contextInstance);
    contextInstance = 0L;
  }
  
  /**
   * Passes the bitmap straight through, with no null check and no retry.
   */
  public void renderCutOutMaskBinarProcessToBitmap(Bitmap paramBitmap)
  {
    nRenderCutOutMaskBinarProcessToBitmap(nativeInstance, paramBitmap);
  }
  
  public void renderCutOutMaskBlurProcessToBitmap(Bitmap paramBitmap, int paramInt)
  {
    nRenderCutOutMaskBlurProcessToBitmap(nativeInstance, paramBitmap, paramInt);
  }
  
  /**
   * Both bitmaps must be non-null; otherwise the native call is skipped, an error is logged and
   * null is returned. On success the result is the Bitmap that the native method returns.
   */
  public Bitmap renderCutoutBlendMaskProcessBitmap(Bitmap paramBitmap1, Bitmap paramBitmap2, float paramFloat)
  {
    if ((paramBitmap1 != null) && (paramBitmap2 != null)) {
      return nRenderCutoutBlendMaskProcessBitmap(nativeInstance, paramBitmap1, paramBitmap2, paramFloat);
    }
    Log.e("MTFilterKernel", "MTFilterGLRender bitmap is null.");
    return null;
  }
  
  public void renderToBitmap(Bitmap paramBitmap)
  {
    // Renders with the current falpha and does not retry on a link error.
    nRenderToBitmap(nativeInstance, paramBitmap, falpha);
  }
  
  /**
   * Forwards the six ints unchanged together with both handles and falpha, and returns the native
   * result. After a link error, the value from the single retry is returned.
   */
  public int renderToTexture(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6)
  {
    int i;
    try
    {
      i = nRenderToOutTexture(nativeInstance, contextInstance, paramInt1, paramInt2, paramInt3, paramInt4, paramInt5, paramInt6, falpha);
      return i;
    }
    catch (UnsatisfiedLinkError localUnsatisfiedLinkError)
    {
      Log.e("Jdoe_filterGL", " MTFilterGLRender nRenderToOutTexture link error. try again!");
      loadMTFilterLibrary();
      i = nRenderToOutTexture(nativeInstance, contextInstance, paramInt1, paramInt2, paramInt3, paramInt4, paramInt5, paramInt6, falpha);
    }
    return i;
  }
  
  public void setBodyByteBuffer(ByteBuffer paramByteBuffer, int paramInt1, int paramInt2)
  {
    // Copies the handle and skips the call when it is 0, as it is after releaseGL.
    long l = nativeInstance;
    if (l != 0L) {
      nSetFabbyByteBuffer(l, paramByteBuffer, paramInt1, paramInt2);
    }
  }
  
  /**
   * Passes both handles plus the texture argument, using the same retry pattern as
   * changeUniformValue.
   */
  public void setBodyTexture(int paramInt)
  {
    try
    {
      nSetFabbyTexture(nativeInstance, contextInstance, paramInt);
      return;
    }
    catch (UnsatisfiedLinkError localUnsatisfiedLinkError)
    {
      Log.e("Jdoe_filterGL", " MTFilterGLRender nSetFabbyTexture link error. try again!");
      loadMTFilterLibrary();
      nSetFabbyTexture(nativeInstance, contextInstance, paramInt);
    }
  }
  
  public void setDisPlayView(RectF paramRectF)
  {
    // The rectangle is packed as edges in the order left, top, right, bottom, not as width and
    // height, so RectF(10, 20, 110, 220) becomes {10, 20, 110, 220}. The array is built before the
    // try so that the retry reuses it.
    float[] arrayOfFloat = new float[4];
    arrayOfFloat[0] = paramRectF.left;
    arrayOfFloat[1] = paramRectF.top;
    arrayOfFloat[2] = paramRectF.right;
    arrayOfFloat[3] = paramRectF.bottom;
    try
    {
      nSetDisPlayView(nativeInstance, arrayOfFloat);
      return;
    }
    catch (UnsatisfiedLinkError localUnsatisfiedLinkError)
    {
      Log.e("Jdoe_filterGL", " MTFilterGLRender nSetDisPlayView link error. try again!");
      loadMTFilterLibrary();
      nSetDisPlayView(nativeInstance, arrayOfFloat);
    }
  }
  
  public void setFaceData(MTFilterKernelFaceData paramMTFilterKernelFaceData)
  {
    // A null face-data object sends handle 0 to native code, and the retry path computes the
    // handle the same way.
    long l2 = 0L;
    try
    {
      long l1 = nativeInstance;
      if (paramMTFilterKernelFaceData != null) {
        l2 = paramMTFilterKernelFaceData.nativeInstance();
      }
      nSetFaceData(l1, l2);
      return;
    }
    catch (UnsatisfiedLinkError localUnsatisfiedLinkError)
    {
      Log.e("Jdoe_filterGL", " MTFilterGLRender nSetFaceData link error. try again!");
      loadMTFilterLibrary();
      long l3 = nativeInstance;
      long l1 = l2;
      if (paramMTFilterKernelFaceData != null) {
        l1 = paramMTFilterKernelFaceData.nativeInstance();
      }
      nSetFaceData(l3, l1);
    }
  }
  
  public boolean setFilterData(FilterData paramFilterData)
  {
    // FilterData is passed by its nativePointer field, or 0 when it is null. The result is the
    // native call's boolean, taken from the retry if the first attempt hit a link error.
    long l2 = 0L;
    try
    {
      long l1 = nativeInstance;
      if (paramFilterData != null) {
        l2 = paramFilterData.nativePointer;
      }
      boolean bool = nSetFilterData(l1, l2);
      return bool;
    }
    catch (UnsatisfiedLinkError localUnsatisfiedLinkError)
    {
      Log.e("Jdoe_filterGL", " MTFilterGLRender nSetFilterData link error. try again!");
      loadMTFilterLibrary();
      long l3 = nativeInstance;
      long l1 = l2;
      if (paramFilterData != null) {
        l1 = paramFilterData.nativePointer;
      }
      return nSetFilterData(l3, l1);
    }
  }
  
  public void setFilterScaleType(MTFilterType.MTFilterScaleType paramMTFilterScaleType)
  {
    // Maps the enum to the int that the native side receives: 4:3 keeps the initial 1, 16:9 is 2,
    // 1:1 is 3, 9:20 is 4, Other is 5, and any other constant is 0. A null argument throws
    // NullPointerException at the switch.
    int i = 1;
    switch (paramMTFilterScaleType)
    {
    case Filter_Scale_4_3: 
      break;
    case Filter_Scale_16_9: 
      i = 2;
      break;
    case Filter_Scale_1_1: 
      i = 3;
      break;
    case Filter_Scale_9_20: 
      i = 4;
      break;
    case Filter_Scale_Other: 
      i = 5;
      break;
    default: 
      i = 0;
      break;
    }
    try
    {
      nSetFilterScaleType(nativeInstance, i);
      return;
    }
    catch (UnsatisfiedLinkError localUnsatisfiedLinkError)
    {
      Log.e("Jdoe_filterGL", " MTFilterGLRender nSetFilterScaleType link error. try again!");
      loadMTFilterLibrary();
      nSetFilterScaleType(nativeInstance, i);
    }
  }
  
  /**
   * Uses the same handle pair and retry pattern as setBodyTexture.
   */
  public void setHairTexture(int paramInt)
  {
    try
    {
      nSetHairTexture(nativeInstance, contextInstance, paramInt);
      return;
    }
    catch (UnsatisfiedLinkError localUnsatisfiedLinkError)
    {
      Log.e("Jdoe_filterGL", " MTFilterGLRender nSetHairTexture link error. try again!");
      loadMTFilterLibrary();
      nSetHairTexture(nativeInstance, contextInstance, paramInt);
    }
  }
  
  public void setInputBitmap(Bitmap paramBitmap)
  {
    // Skips the call when the renderer handle is 0.
    long l = nativeInstance;
    if (l != 0L) {
      nSetInputImageData(l, paramBitmap);
    }
  }
  
  /**
   * The path string and the int go to native code unchanged, with one retry on a link error.
   */
  public void setInputCustomMask(String paramString, int paramInt)
  {
    try
    {
      nSetInputCustomMask(nativeInstance, paramString, paramInt);
      return;
    }
    catch (UnsatisfiedLinkError localUnsatisfiedLinkError)
    {
      Log.e("Jdoe_filterGL", " MTFilterGLRender nSetInputCustomMask link error. try again!");
      loadMTFilterLibrary();
      nSetInputCustomMask(nativeInstance, paramString, paramInt);
    }
  }
  
  public void setInputCustomMaskByteBuffer(ByteBuffer paramByteBuffer, int paramInt1, int paramInt2, int paramInt3)
  {
    // Skips the call when the renderer handle is 0; otherwise the buffer and the three ints go
    // through unchanged.
    long l = nativeInstance;
    if (l != 0L) {
      nSetInputCustomMaskByteBuffer(l, paramByteBuffer, paramInt1, paramInt2, paramInt3);
    }
  }
  
  public void setNeedCopyTextureInToOut(boolean paramBoolean)
  {
    try
    {
      nSetNeedCopyTextureInToOut(nativeInstance, paramBoolean);
      return;
    }
    catch (UnsatisfiedLinkError localUnsatisfiedLinkError)
    {
      Log.e("Jdoe_filterGL", " MTFilterGLRender nSetNeedCopyTextureInToOut link error. try again!");
      loadMTFilterLibrary();
      nSetNeedCopyTextureInToOut(nativeInstance, paramBoolean);
    }
  }
  
  /**
   * The orientation int is passed through without mapping, with the single retry on a link error.
   */
  public void setOrientation(int paramInt)
  {
    try
    {
      nSetOrientation(nativeInstance, paramInt);
      return;
    }
    catch (UnsatisfiedLinkError localUnsatisfiedLinkError)
    {
      Log.e("Jdoe_filterGL", " MTFilterGLRender nSetOrientation link error. try again!");
      loadMTFilterLibrary();
      nSetOrientation(nativeInstance, paramInt);
    }
  }
  
  /**
   * Works like setHairTexture but without the link-error retry.
   */
  public void setSkinTexture(int paramInt)
  {
    nSetSkinTexture(nativeInstance, contextInstance, paramInt);
  }
  
  /**
   * Passes only the renderer handle and sets neither handle to 0; releaseGL is the method that
   * does that.
   */
  public void terminateEGL()
  {
    nTerminateEGL(nativeInstance);
  }
}
