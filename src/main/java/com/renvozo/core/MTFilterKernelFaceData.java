/*
 * Holds per-face detection data in a native object that nativeCreate makes once per instance. The
 * handle is exposed through nativeInstance(), which MTFilterGLRender.setFaceData hands to the
 * renderer. Getters and setters take a face index and convert between Java types and the flat
 * arrays the native methods use. Landmarks travel as interleaved x,y floats, the face rectangle as
 * x, y, width, height, and gender and race as the integer ids of the nested enums. finalize passes
 * the handle to the native finalizer.
 */
package com.renvozo.core;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.Keep;

@Keep
public class MTFilterKernelFaceData
{
  /**
   * Landmark kind code; the 2D landmark methods pass the same value 2 as a literal.
   */
  private static final int LANDMARK_TYPE_2D = 2;
  /**
   * Created in the field initializer, so every instance owns a handle from construction on.
   * Because the field is final, clear and the setters work on the same native object for the whole
   * lifetime of the instance.
   */
  protected final long nativeInstance = nativeCreate();
  
  /**
   * Passes the handle to nativeClear; the handle itself stays the same.
   */
  public void clear()
  {
    nativeClear(nativeInstance);
  }
  
  /**
   * The finally block makes super.finalize run even if the native finalizer throws.
   */
  @Override
  public void finalize()
    throws Throwable
  {
    try
    {
      finalizer(nativeInstance);
      return;
    }
    finally
    {
      super.finalize();
    }
  }
  
  public int getAge(int paramInt)
  {
    return nativeGetAge(nativeInstance, paramInt);
  }
  
  public int getDetectHeight()
  {
    return nativeGetDetectHeight(nativeInstance);
  }
  
  public int getDetectWidth()
  {
    return nativeGetDetectWidth(nativeInstance);
  }
  
  public int getFaceCount()
  {
    return nativeGetFaceCount(nativeInstance);
  }
  
  public int getFaceID(int paramInt)
  {
    return nativeGetFaceID(nativeInstance, paramInt);
  }
  
  /**
   * Null or empty native data yields null. The flat array is read as interleaved pairs, so {1, 2,
   * 3, 4} becomes the points (1,2) and (3,4), and an odd trailing value is dropped. The face index
   * parameter is reused as the loop counter once the native call has used it.
   */
  public PointF[] getFaceLandmark2D(int paramInt)
  {
    float[] localObject = nativeGetLandmark(nativeInstance, 2, paramInt);
    if ((localObject == null) || (localObject.length <= 0)) {
      return null;
    }
    PointF[] arrayOfPointF = new PointF[localObject.length / 2];
    for (paramInt = 0; paramInt < localObject.length / 2; paramInt++)
    {
      PointF localPointF = new PointF();
      arrayOfPointF[paramInt] = localPointF;
      int i = paramInt * 2;
      localPointF.x = localObject[i];
      localPointF.y = localObject[(i + 1)];
    }
    return arrayOfPointF;
  }
  
  public RectF getFaceRect(int paramInt)
  {
    // Native data is x, y, width, height and is turned into edges, so {10, 20, 30, 40} gives
    // RectF(10, 20, 40, 60). Any array whose length is not 4 yields null.
    float[] arrayOfFloat = nativeGetFaceRect(nativeInstance, paramInt);
    if ((arrayOfFloat != null) && (arrayOfFloat.length == 4)) {
      return new RectF(arrayOfFloat[0], arrayOfFloat[1], arrayOfFloat[0] + arrayOfFloat[2], arrayOfFloat[1] + arrayOfFloat[3]);
    }
    return null;
  }
  
  public MTFilterKernelGender getGender(int paramInt)
  {
    // Native code 0 is FEMALE, 1 is MALE and anything else is UNDEFINE_GENDER, matching the enum
    // ids.
    paramInt = nativeGetGender(nativeInstance, paramInt);
    if (paramInt != 0)
    {
      if (paramInt != 1) {
        return MTFilterKernelGender.UNDEFINE_GENDER;
      }
      return MTFilterKernelGender.MALE;
    }
    return MTFilterKernelGender.FEMALE;
  }
  
  public MTFilterRace getRace(int paramInt)
  {
    // Native code 0 is BLACK_SKIN_RACE, 1 is WHITE_SKIN_RACE, 2 is YELLOW_SKIN_RACE and anything
    // else is UNDEFINE_SKIN_RACE, matching the enum ids.
    paramInt = nativeGetRace(nativeInstance, paramInt);
    if (paramInt != 0)
    {
      if (paramInt != 1)
      {
        if (paramInt != 2) {
          return MTFilterRace.UNDEFINE_SKIN_RACE;
        }
        return MTFilterRace.YELLOW_SKIN_RACE;
      }
      return MTFilterRace.WHITE_SKIN_RACE;
    }
    return MTFilterRace.BLACK_SKIN_RACE;
  }
  
  /**
   * Raw handle for passing to other native calls; this object still owns it, and its finalize
   * passes it to the native finalizer.
   */
  public long nativeInstance()
  {
    return nativeInstance;
  }
  
  private static native void nativeSetRollAngle(long paramLong, int paramInt, float paramFloat);
  
  public void setAge(int paramInt1, int paramInt2)
  {
    nativeSetAge(nativeInstance, paramInt1, paramInt2);
  }
  
  public void setDetectSize(int paramInt1, int paramInt2)
  {
    nativeSetDetectSize(nativeInstance, paramInt1, paramInt2);
  }
  
  public void setFaceCount(int paramInt)
  {
    nativeSetFaceCount(nativeInstance, paramInt);
  }
  
  public void setFaceID(int paramInt1, int paramInt2)
  {
    nativeSetFaceID(nativeInstance, paramInt1, paramInt2);
  }
  
  /**
   * Inverse of getFaceLandmark2D, flattening the points into x,y pairs. A null or empty array
   * sends nothing, a null element throws NullPointerException, and the boolean that
   * nativeSetLandmark returns is discarded.
   */
  public void setFaceLandmark2D(PointF[] paramArrayOfPointF, int paramInt)
  {
    if ((paramArrayOfPointF != null) && (paramArrayOfPointF.length > 0))
    {
      float[] arrayOfFloat = new float[paramArrayOfPointF.length * 2];
      for (int i = 0; i < paramArrayOfPointF.length; i++)
      {
        int j = i * 2;
        arrayOfFloat[j] = paramArrayOfPointF[i].x;
        arrayOfFloat[(j + 1)] = paramArrayOfPointF[i].y;
      }
      nativeSetLandmark(nativeInstance, 2, paramInt, arrayOfFloat);
    }
  }
  
  /**
   * Visibility values are passed as is, with the same skip for a null or empty array.
   */
  public void setFaceLandmark2DVisible(float[] paramArrayOfFloat, int paramInt)
  {
    if ((paramArrayOfFloat != null) && (paramArrayOfFloat.length > 0)) {
      nativeSetLandmarkVisible(nativeInstance, 2, paramInt, paramArrayOfFloat);
    }
  }
  
  /**
   * Stores width and height rather than right and bottom, so RectF(10, 20, 40, 60) is sent as {10,
   * 20, 30, 40} and getFaceRect returns the same rectangle. A null rectangle is ignored.
   */
  public void setFaceRect(int paramInt, RectF paramRectF)
  {
    if (paramRectF == null) {
      return;
    }
    float[] arrayOfFloat = new float[4];
    arrayOfFloat[0] = paramRectF.left;
    arrayOfFloat[1] = paramRectF.top;
    arrayOfFloat[2] = paramRectF.width();
    arrayOfFloat[3] = paramRectF.height();
    nativeSetFaceRect(nativeInstance, paramInt, arrayOfFloat);
  }
  
  /**
   * Sends the enum's id, so UNDEFINE_GENDER goes as -1; a null enum throws NullPointerException.
   */
  public void setGender(int paramInt, MTFilterKernelGender paramMTFilterKernelGender)
  {
    nativeSetGender(nativeInstance, paramInt, paramMTFilterKernelGender.id);
  }
  
  public void setHasGlasses(int paramInt1, int paramInt2)
  {
    nativeSetHasGlasses(nativeInstance, paramInt1, paramInt2);
  }
  
  public void setPitchAngle(int paramInt, float paramFloat)
  {
    nativeSetPitchAngle(nativeInstance, paramInt, paramFloat);
  }
  
  /**
   * Works like setGender but sends the race id.
   */
  public void setRace(int paramInt, MTFilterRace paramMTFilterRace)
  {
    nativeSetRace(nativeInstance, paramInt, paramMTFilterRace.id);
  }
  
  public void setRollAngle(int paramInt, float paramFloat)
  {
    nativeSetRollAngle(nativeInstance, paramInt, paramFloat);
  }
  
  public void setYawAngle(int paramInt, float paramFloat)
  {
    nativeSetYawAngle(nativeInstance, paramInt, paramFloat);
  }
  
  @Override
  public String toString()
  {
    String str = "\nfaceCount: " + getFaceCount() + "\ndetect image width: " + getDetectWidth() + "; height: " + getDetectHeight();
    // The face count is re-queried from native code on every pass. Each face's landmarks are
    // fetched once, and a face without landmarks shows a count of 0.
    for (int i = 0; i < getFaceCount(); i++) {
      PointF[] landmarks = getFaceLandmark2D(i);
      // Only the first landmark point is printed, or null when the face has no landmarks.
      str = str + "\n{\n  landmarks2D count: " + (landmarks == null ? 0 : landmarks.length) + "; landmarks2D: " + (landmarks == null ? null : landmarks[0]) + ";\n  age: " + getAge(i) + "; race: " + getRace(i) + "; Gender: " + getGender(i) + ";\n}";
    }
    return str;
  }
  
  private static native void finalizer(long paramLong);
  
  private static native void nativeClear(long paramLong);
  
  private static native long nativeCreate();
  
  private static native int nativeGetAge(long paramLong, int paramInt);
  
  private static native int nativeGetDetectHeight(long paramLong);
  
  private static native int nativeGetDetectWidth(long paramLong);
  
  private static native int nativeGetFaceCount(long paramLong);
  
  private static native int nativeGetFaceID(long paramLong, int paramInt);
  
  private static native float[] nativeGetFaceRect(long paramLong, int paramInt);
  
  private static native int nativeGetGender(long paramLong, int paramInt);
  
  private static native float[] nativeGetLandmark(long paramLong, int paramInt1, int paramInt2);
  
  private static native int nativeGetRace(long paramLong, int paramInt);
  
  private static native void nativeSetAge(long paramLong, int paramInt1, int paramInt2);
  
  private static native void nativeSetDetectSize(long paramLong, int paramInt1, int paramInt2);
  
  private static native void nativeSetFaceCount(long paramLong, int paramInt);
  
  private static native void nativeSetFaceID(long paramLong, int paramInt1, int paramInt2);
  
  private static native void nativeSetFaceRect(long paramLong, int paramInt, float[] paramArrayOfFloat);
  
  private static native void nativeSetGender(long paramLong, int paramInt1, int paramInt2);
  
  private static native void nativeSetHasGlasses(long paramLong, int paramInt1, int paramInt2);
  
  private static native boolean nativeSetLandmark(long paramLong, int paramInt1, int paramInt2, float[] paramArrayOfFloat);
  
  private static native boolean nativeSetLandmarkVisible(long paramLong, int paramInt1, int paramInt2, float[] paramArrayOfFloat);
  
  private static native void nativeSetPitchAngle(long paramLong, int paramInt, float paramFloat);
  
  private static native void nativeSetRace(long paramLong, int paramInt1, int paramInt2);
  
  private static native void nativeSetYawAngle(long paramLong, int paramInt, float paramFloat);
  
  public static enum MTFilterKernelGender
  {
    /**
     * The ids are the native gender codes that getGender decodes.
     */
    UNDEFINE_GENDER(-1),  FEMALE(0),  MALE(1);
    
    public int id;
    
    private MTFilterKernelGender(int paramInt)
    {
      id = paramInt;
    }
    
    @Override
    public String toString()
    {
      int i = id;
      if (i == -1) {
        return "UNDEFINE_GENDER";
      }
      if (i == 0) {
        return "FEMALE";
      }
      if (i == 1) {
        return "MALE";
      }
      // Reached only when id matches none of the three codes, and returns the constant's name.
      return super.toString();
    }
  }
  
  public static enum MTFilterRace
  {
    /**
     * The ids are the native race codes that getRace decodes.
     */
    UNDEFINE_SKIN_RACE(-1),  BLACK_SKIN_RACE(0),  WHITE_SKIN_RACE(1),  YELLOW_SKIN_RACE(2);
    
    public int id;
    
    private MTFilterRace(int paramInt)
    {
      id = paramInt;
    }
    
    @Override
    public String toString()
    {
      int i = id;
      if (i == -1) {
        return "UNDEFINE_SKIN_RACE";
      }
      if (i == 0) {
        return "BLACK_SKIN_RACE";
      }
      if (i == 1) {
        return "WHITE_SKIN_RACE";
      }
      if (i == 2) {
        return "YELLOW_SKIN_RACE";
      }
      return super.toString();
    }
  }
}
