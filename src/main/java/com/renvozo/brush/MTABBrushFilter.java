/*
 * Wraps a native brush filter whose handle is kept in the inherited nativeInstance field. The
 * constructor creates the handle, loading the native libraries and retrying once if the first
 * creation cannot link. Each operation checks isNativeInit() before passing the handle to its
 * native counterpart; getters then fall back to 0, false, null or a zeroed array. Touch calls also
 * send the view scale stored by setTouchViewScale, and onGLResourceRelease frees the handle and
 * clears the field.
 */
package com.renvozo.brush;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import com.renvozo.mtsoloader.MTSoloader;
import com.nordadex.core.pixbasiceffectstool.PixBaseFilter;

public class MTABBrushFilter extends PixBaseFilter {
    private static final String TAG = "MTABBrushFilter";
    /**
     * View scale sent as the last argument of every touch call; it starts at 1.0 and is changed
     * only by setTouchViewScale.
     */
    private float mScale = 1.0f;

    private static native void nBlendWithMask(long j, Bitmap bitmap, int i, boolean z, boolean z2);

    private static native void nBlendWithRGBAMask(long j, Bitmap bitmap, boolean z, boolean z2, float f);

    private static native boolean nCanRedo(long j);

    private static native boolean nCanUndo(long j);

    /**
     * Returns the handle that the constructor stores in nativeInstance.
     */
    private static native long nCreate();

    private static native void nGetBrushTextureSize(long j, int[] iArr);

    private static native String nGetCurrentStepImage(long j);

    private static native int nGetResultTexture(long j);

    private static native void nRedo(long j);

    private static native void nRelease(long j);

    private static native void nResetStatus(long j);

    private static native void nSetBrushColor(long j, int i, int i2, int i3);

    private static native void nSetBrushMode(long j, int i);

    private static native void nSetBrushPointDensity(long j, float f);

    private static native void nSetBrushSize(long j, int i, int i2);

    private static native void nSetCachingSteps(long j, String str);

    private static native void nSetInputImage(long j, Bitmap bitmap);

    private static native void nSetInputImageWithTextureMaxSize(long j, Bitmap bitmap, int maxSize);

    private static native void nSetParam(long j, float f, float f2, float f3, int i);

    private static native void nSetResultTexture(long j, long j2, int i, int i2, int i3, boolean z, float f);

    private static native void nSetShouldRestBrushColor(long j, boolean z);

    private static native void nSetStepsType(long j, int i);

    private static native int nSetpNumber(long j);

    private static native void nTouchesBegan(long j, float x, float y, float dx, float dy, float scaleValue);

    private static native void nTouchesCancelled(long j, float x, float y, float dx, float dy, float scaleValue, boolean isReCalculate);

    private static native void nTouchesEnded(long j, float x, float y, float dx, float dy, float scaleValue);

    private static native void nTouchesMoved(long j, float x, float y, float dx, float dy, float scaleValue);

    private static native void nUndo(long j);

    public MTABBrushFilter() {
        try {
            this.nativeInstance = nCreate();
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "nCreate catch fail, loadLibrary and try again");
            // An UnsatisfiedLinkError means nCreate is not linked yet. The libraries are loaded and
            // nCreate is tried once more; the handle is left at 0 if that also fails.
            loadMTFilterLibrary();
            try {
                this.nativeInstance = nCreate();
            } catch (UnsatisfiedLinkError e2) {
                this.nativeInstance = 0L;
            }
        }
    }

    /**
     * Static and independent of the native handle; it returns the device model string from
     * Build.MODEL.
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Two-element array filled by the native side; it stays {0, 0} when the handle isn't
     * initialized.
     */
    public int[] getBrushTextureSize() {
        int[] arr = new int[2];
        if (isNativeInit()) {
            nGetBrushTextureSize(this.nativeInstance, arr);
        }
        return arr;
    }

    public void setShouldRestBrushColor(boolean isReset) {
        if (isNativeInit()) {
            nSetShouldRestBrushColor(this.nativeInstance, isReset);
        }
    }

    public void setStepsType(int type) {
        if (isNativeInit()) {
            nSetStepsType(this.nativeInstance, type);
        }
    }

    public void setCachingSteps(String path) {
        if (isNativeInit()) {
            nSetCachingSteps(this.nativeInstance, path);
        }
    }

    public String getCurrentStepImage() {
        if (isNativeInit()) {
            return nGetCurrentStepImage(this.nativeInstance);
        }
        // Null is returned when the handle isn't initialized.
        return null;
    }

    public int setpNumber() {
        if (isNativeInit()) {
            return nSetpNumber(this.nativeInstance);
        }
        // 0 is returned when the handle isn't initialized.
        return 0;
    }

    /**
     * All four values go to the native side unchanged; showOriImag is passed as an int, not a
     * boolean.
     */
    public void setParam(float erase, float restore, float threshold, int showOriImag) {
        if (isNativeInit()) {
            nSetParam(this.nativeInstance, erase, restore, threshold, showOriImag);
        }
    }

    /**
     * Only stores the value with no native call; it takes effect on the next touchesDown,
     * touchesMoved, touchesUp or touchesCancelled.
     */
    public void setTouchViewScale(float scale) {
        this.mScale = scale;
    }

    public void resetStatus() {
        if (isNativeInit()) {
            nResetStatus(this.nativeInstance);
        }
    }

    public void setBrushSize(int width, int height) {
        if (isNativeInit()) {
            nSetBrushSize(this.nativeInstance, width, height);
        }
    }

    public void setBrushColor(int r, int g, int b) {
        if (isNativeInit()) {
            nSetBrushColor(this.nativeInstance, r, g, b);
        }
    }

    public void setBrushMode(int mode) {
        if (isNativeInit()) {
            nSetBrushMode(this.nativeInstance, mode);
        }
    }

    public void setBrushPointDensity(float density) {
        if (isNativeInit()) {
            nSetBrushPointDensity(this.nativeInstance, density);
        }
    }

    public void setInputImage(Bitmap bmp) {
        if (isNativeInit()) {
            nSetInputImage(this.nativeInstance, bmp);
        }
    }

    public boolean canUndo() {
        if (isNativeInit()) {
            return nCanUndo(this.nativeInstance);
        }
        // An uninitialized handle reports false for both undo and redo, so callers see nothing to
        // undo or redo.
        return false;
    }

    public boolean canRedo() {
        if (isNativeInit()) {
            return nCanRedo(this.nativeInstance);
        }
        return false;
    }

    public void undo() {
        if (isNativeInit()) {
            nUndo(this.nativeInstance);
        }
    }

    public void redo() {
        if (isNativeInit()) {
            nRedo(this.nativeInstance);
        }
    }

    /**
     * voUp and rotation fill the native dx and dy slots, and mScale is appended as scaleValue; for
     * example, after setTouchViewScale(2f) a touch at (10, 20) is sent with scale 2.0.
     */
    public void touchesDown(float posX, float posY, float voUp, float rotation) {
        if (isNativeInit()) {
            nTouchesBegan(this.nativeInstance, posX, posY, voUp, rotation, this.mScale);
        }
    }

    public void touchesMoved(float posX, float posY, float voUp, float rotation) {
        if (isNativeInit()) {
            nTouchesMoved(this.nativeInstance, posX, posY, voUp, rotation, this.mScale);
        }
    }

    public void touchesUp(float posX, float posY, float voUp, float rotation) {
        if (isNativeInit()) {
            nTouchesEnded(this.nativeInstance, posX, posY, voUp, rotation, this.mScale);
        }
    }

    /**
     * Same as the five-argument form with isRecalculate set to false.
     */
    public void touchesCancelled(float posX, float posY, float voUp, float rotation) {
        touchesCancelled(posX, posY, voUp, rotation, false);
    }

    public void touchesCancelled(float posX, float posY, float voUp, float rotation, boolean isRecalculate) {
        if (isNativeInit()) {
            nTouchesCancelled(this.nativeInstance, posX, posY, voUp, rotation, this.mScale, isRecalculate);
        }
    }

    /**
     * Calls the same native blend as the overload below, with partition fixed at 1.0.
     */
    public void blendWithAlphaMask(Bitmap alphaMask, boolean invertded, boolean fillBlack) {
        if (isNativeInit()) {
            nBlendWithRGBAMask(this.nativeInstance, alphaMask, invertded, fillBlack, 1.0f);
        }
    }

    public void blendWithAlphaMask(Bitmap alphaMask, boolean invert, boolean fillBlack, float partition) {
        if (isNativeInit()) {
            nBlendWithRGBAMask(this.nativeInstance, alphaMask, invert, fillBlack, partition);
        }
    }

    /**
     * Hands an existing texture to nSetResultTexture, turning needRelease into 1 or 0 and fixing
     * partition at 1.0.
     */
    public void blendWithAlphaTexture(long tex, int width, int height, boolean needRelease, boolean fillBlack) {
        if (isNativeInit()) {
            nSetResultTexture(this.nativeInstance, tex, width, height, needRelease ? 1 : 0, fillBlack, 1.0f);
        }
    }

    /**
     * Same as the overload above, but the caller supplies partition.
     */
    public void blendWithAlphaTexture(long tex, int width, int height, boolean needRelease, boolean fillBlack, float partition) {
        if (isNativeInit()) {
            nSetResultTexture(this.nativeInstance, tex, width, height, needRelease ? 1 : 0, fillBlack, partition);
        }
    }

    /**
     * bitmap, mode, first and last are all passed to the native blend unchanged.
     */
    public void blendWithMask(Bitmap bitmap, int mode, boolean first, boolean last) {
        if (isNativeInit()) {
            nBlendWithMask(this.nativeInstance, bitmap, mode, first, last);
        }
    }

    public int getResultTexture() {
        if (isNativeInit()) {
            return nGetResultTexture(this.nativeInstance);
        }
        // 0 is returned when the handle isn't initialized.
        return 0;
    }

    /**
     * Empty: creating the handle in the constructor needs no GL-time setup here.
     */
    public void onGLResourceInit() {
    }

    public void onGLResourceRelease() {
        if (isNativeInit()) {
            // The native object is freed first, then the field is cleared so it no longer holds
            // the freed handle.
            nRelease(this.nativeInstance);
            this.nativeInstance = 0L;
        }
    }

    @Override
    public void loadMTFilterLibrary() {
        // The base class libraries load first, then six more in the listed order. Each load has
        // its own try, so a failure is only printed and the remaining libraries are still
        // attempted.
        super.loadMTFilterLibrary();
        try {
            MTSoloader.loadLibrary("c++_shared");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            MTSoloader.loadLibrary("Type");
        } catch (Throwable t2) {
            t2.printStackTrace();
        }
        try {
            MTSoloader.loadLibrary("mttypes");
        } catch (Throwable t3) {
            t3.printStackTrace();
        }
        try {
            MTSoloader.loadLibrary("MTAiInterface");
        } catch (Throwable t4) {
            t4.printStackTrace();
        }
        try {
            MTSoloader.loadLibrary("ARKernelInterface");
        } catch (Throwable t5) {
            t5.printStackTrace();
        }
        try {
            MTSoloader.loadLibrary("PixRenderCore");
        } catch (Throwable t6) {
            t6.printStackTrace();
        }
    }

    /**
     * Like setInputImage(Bitmap), but textureMaxSize is also passed to the native side unchanged.
     */
    public void setInputImage(Bitmap bmp, int textureMaxSize) {
        if (isNativeInit()) {
            nSetInputImageWithTextureMaxSize(this.nativeInstance, bmp, textureMaxSize);
        }
    }
}
