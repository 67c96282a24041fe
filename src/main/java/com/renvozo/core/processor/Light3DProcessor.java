/*
 * Holds one native 3D lighting renderer behind a long handle and forwards each setting to it
 * through static native methods. The handle is 0 until light3dInit creates the native object and
 * returns to 0 after light3dRelease. Init must therefore come before the path, picture, mask,
 * parameter, draw and output calls, and it can run again after a release. A shared instance comes
 * from instance(), though the public constructor also allows separate instances, each with its own
 * handle.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;
import android.util.Log;

/**
 * 3D光照
 ***/
public class Light3DProcessor {

  /**
   * Native object handle, where 0 means none exists. Each forwarding method passes it as is,
   * including 0 before init or after release.
   */
  private long m_nativeGLPtr;

  public Light3DProcessor() {
    m_nativeGLPtr = 0;
  }

  /**
   * hold the shared processor object
   *
   * @return Light3DProcessor
   */
  public static Light3DProcessor instance() {
    // Returns the holder's static instance, which the JVM creates when the holder class is first
    // initialized, so every call returns the same object.
    return ApplicationConfigureHolder.sharedApplicationConfigure;
  }

  public static class ApplicationConfigureHolder {

    static final Light3DProcessor sharedApplicationConfigure = new Light3DProcessor();

    private ApplicationConfigureHolder() {
    }
  }

  private static native long nativeLight3DInit();

  private static native boolean nativeSetPath(long nativeGLPtr, String inpath, String colorpath);

  private static native boolean nativePictureInit(long nativeGLPtr, Bitmap m_picBit, long energy,
      int stride);

  private static native boolean nativePictureInit_GL(long nativeGLPtr, int costumemax,
      int costumemin, int bodywidth, int bodyheight, long energy, int texturex);

  private static native void nativeChangeFaceMix(long nativeGLPtr, float mix);

  private static native void nativeChangeFaceInputAlpha(long nativeGLPtr, float inputAlpha);

  private static native void nativeChangeFaceLightIntensity(long nativeGLPtr, float intensity);

  private static native void nativeChangeFaceLightDistanceZ(long nativeGLPtr, float distanceZ);

  private static native boolean nativeChangeLightPos(long nativeGLPtr, float x, float y);

  private static native boolean nativeChangeFaceNumber(long nativeGLPtr, float numberLeft,
      float numerRight, float numberup);

  private static native boolean nativeChangeFaceAngle(long nativeGLPtr, float xangle,
      float yangle);

  private static native boolean nativeGetFacePic(long nativeGLPtr, Bitmap pic);

  private static native void nativeLight3DRelease(long nativeGLPtr);

  private static native boolean nativeDrawLight(long nativeGLPtr);

  private static native boolean nativeSetSkinMask(long nativeGLPtr, Bitmap aPhase);

  private static native boolean nativeSetBodyMask(long nativeGLPtr, Bitmap aPhase);

  /**
   * @Description : 加载路径
   */
  public boolean light3dSetPath(String inpath, String colorpath) {
    return nativeSetPath(m_nativeGLPtr, inpath, colorpath);
  }

  /**
   * @Description : 加载图片
   */
  public boolean light3dSetPicture(Bitmap picBit, long energy, int stride) {
    // Bitmap variant: sends the picture together with energy and stride to nativePictureInit.
    return nativePictureInit(m_nativeGLPtr, picBit, energy, stride);
  }

  /**
   * @Description : UI坐标
   */
  public boolean light3dSetPicture(int costumemax, int costumemin, int bodywidth, int bodyheight,
      long energy, int texturex) {
    // Numeric variant of the same name: sends its six values to nativePictureInit_GL, with no
    // bitmap.
    return nativePictureInit_GL(m_nativeGLPtr, costumemax, costumemin, bodywidth, bodyheight,
        energy, texturex);
  }

  /**
   * @Description : 修改meshchain的shapemix
   */
  public void light3dChangeMixParam(float alpha) {
    // Forwards alpha to nativeChangeFaceMix, the mix setting, not to the input-alpha call below.
    nativeChangeFaceMix(m_nativeGLPtr, alpha);
  }

  /**
   * @Description : 修改meshchain的inputalpha
   */
  public void light3dChangeInputAlpha(float inputalpha) {
    nativeChangeFaceInputAlpha(m_nativeGLPtr, inputalpha);
  }

  /**
   * @Description : 修改meshchain的灯光强弱
   */
  public void light3dChangeLightIntensity(float intensity) {
    nativeChangeFaceLightIntensity(m_nativeGLPtr, intensity);
  }

  /**
   * @Description : 修改meshchain灯光起点
   */
  public void light3dChangeLightDistanceZ(float distanceZ) {
    nativeChangeFaceLightDistanceZ(m_nativeGLPtr, distanceZ);
  }

  /**
   * @Description : 改变点光源位置（界面坐标）
   */
  public boolean light3dChangeLightPos(float x, float y) {
    return nativeChangeLightPos(m_nativeGLPtr, x, y);
  }

  /**
   * @Description : 改变面部大小及形状
   */
  public boolean light3dChangeNumber(float numberleft, float numberright, float numberup) {
    return nativeChangeFaceNumber(m_nativeGLPtr, numberleft, numberright, numberup);
  }

  /**
   * @Description : 左右上下转动脸部
   */
  public boolean light3dChangeAngle(float mx, float my) {
    return nativeChangeFaceAngle(m_nativeGLPtr, mx, my);
  }

  /**
   * @Description : 生成效果好变后得图片
   */
  public boolean light3dGetPic(Bitmap pic) {
    return nativeGetFacePic(m_nativeGLPtr, pic);
  }

  /**
   * @Description : 资源注销
   */
  public void light3dRelease() {
    // Releases whatever handle is held, 0 included, then clears it so a later light3dInit creates
    // a new native object.
    Log.i("Light3D", "light3dRelease()");
    nativeLight3DRelease(m_nativeGLPtr);
    m_nativeGLPtr = 0;
  }

  /**
   * @Description : 初始化
   */
  public boolean light3dInit() {
    // A second call keeps the existing native object and only logs. The method returns true only
    // while a native object exists.
    if (m_nativeGLPtr == 0) {
      m_nativeGLPtr = nativeLight3DInit();
    } else {
      Log.i("Light3D", "light3dInit false! nativeGLPtr != 0");
    }
    return m_nativeGLPtr != 0;
  }

  /**
   * @Description : 渲染脸部
   */
  public boolean light3dDrawLight() {
    // Returns the native result directly, without first checking the handle for 0.
    return nativeDrawLight(m_nativeGLPtr);
  }

  /**
   * Skin and body masks go to separate native setters, and both depend on an initialized handle
   * like the other calls.
   */
  public boolean light3dSetSkinMask(Bitmap skin) {
    return nativeSetSkinMask(m_nativeGLPtr, skin);
  }

  public boolean light3dSetBodyMask(Bitmap body) {
    return nativeSetBodyMask(m_nativeGLPtr, body);
  }

}
