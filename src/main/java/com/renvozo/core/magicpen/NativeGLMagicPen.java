/*
 * Wraps a native drawing engine for brush, mosaic and eraser effects behind a single long handle.
 * The handle is created in the constructor, and most public methods pass straight to a private
 * native counterpart, with that handle as the first argument. nativeRenderInit loads config text
 * from an asset or a file, runs it through MtSecret, and hands it to native code together with a
 * path. A few setters check that their values are positive, and setGestureMatrix checks for a null
 * matrix, before crossing into native code. finalize releases the native side and zeroes the
 * handle.
 */
package com.renvozo.core.magicpen;

import android.graphics.Bitmap;
import android.util.Log;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.secret.MtSecret;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NativeGLMagicPen extends NativeBaseClass {
    /**
     * Effect ids form one consecutive run, from 0 here to 14 at Magic_Line_Bubble, each defined as
     * the previous one plus one. Inserting or reordering an entry renumbers every id after it.
     */
    public static final int Magic_Translucent_Eraser = 0;
    public static final int Magic_Particle_Trend = 0 + 1;
    public static final int Magic_Line_Spark = Magic_Particle_Trend + 1;
    public static final int Magic_Line_Light = Magic_Line_Spark + 1;

    public static final int Mosaic_Line_Viva = Magic_Line_Light + 1;
    public static final int Mosaic_Image = Mosaic_Line_Viva + 1;
    public static final int Mosaic_Algorithm = Mosaic_Image + 1;
    public static final int Mosaic_Transparent_Eraser = Mosaic_Algorithm + 1;
    public static final int Mosaic_Line_AlgorithmAndImage = Mosaic_Transparent_Eraser + 1;
    public static final int Magic_Line_SnapPenColor = Mosaic_Line_AlgorithmAndImage + 1;
    public static final int Mosaic_Line_BezierColor = Magic_Line_SnapPenColor + 1;
    public static final int Magic_Line_SnapPenMaterial = Mosaic_Line_BezierColor + 1;
    public static final int Magic_Line_BezierColor = Magic_Line_SnapPenMaterial + 1;
    public static final int Magic_Line_Fluorescent = Magic_Line_BezierColor + 1;
    public static final int Magic_Line_Bubble = Magic_Line_Fluorescent  + 1;

    /**
     * Each constant carries an explicit int in type (0, 1, 2) instead of relying on ordinal(), so
     * the numbers stay fixed if constants are reordered.
     */
    public enum  MosaicScrawlType {
        NormalScrawl(0),RectangleScrawl(1), RoundScrawl(2);

        public final int type;

        MosaicScrawlType(int type){
            this.type = type;
        }
    }

    /**
     * Handle to the native renderer. It is 0 until the constructor's Runnable stores a value, and
     * 0 again after finalize. nativeRenderInit checks it for 0, while the other wrappers pass it
     * on unchecked.
     */
    private long nativeInstance = 0;
    /**
     * Static setter called from the constructor's anonymous Runnable to store the handle on the
     * given object.
     */
    public static void setNativeInstance(NativeGLMagicPen porterduff,long instance) {
        porterduff.nativeInstance = instance;
    }
    /**
     * Returns the handle that nCreate produces for the given object.
     */
    public static long createNativeInstance(NativeGLMagicPen porterduff) {
        return porterduff.nCreate();
    }
    /**
     * Creation runs inside trySyncRunNativeMethod from the base class. nativeInstance is assigned
     * only when the Runnable's run executes, so it stays 0 if run never executes.
     */
    public NativeGLMagicPen() {
        trySyncRunNativeMethod(new Runnable() {

            @Override
            public void run() {
                NativeGLMagicPen.setNativeInstance(NativeGLMagicPen.this,NativeGLMagicPen.createNativeInstance(NativeGLMagicPen.this));
            }
        });
    }

    /**
     * Reads the whole stream as text using the platform default charset. readLine drops line
     * terminators, so lines are joined with nothing between them: "a\nb\n" yields "ab". An empty
     * stream yields "". Closing the reader in finally also closes the wrapped stream, even when
     * reading throws.
     */
    public static String inputStream2String(InputStream in) throws IOException {
        BufferedReader reader = null;
        String ret;
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            StringBuffer sb = new StringBuffer(); // 读取文件内容
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            ret = sb.toString();
        } finally { // 关闭输入流
            if (reader != null) {
                reader.close();
            }
        }
        return ret;
    }

    public boolean CanRedo() {
        return nCanRedo(nativeInstance);
    }

    public boolean CanUndo() {
        return nCanUndo(nativeInstance);
    }

    public boolean GLRelease() {
        return nGLRelease(nativeInstance);
    }

    public boolean MagicColorPenInit(float[] mSTMatrix, String scrawlName, int type) {
        return nMagicColorPenInit(nativeInstance, mSTMatrix, scrawlName, type);
    }

    public boolean MagicPenInit(float[] mSTMatrix, String configName, String customImagePath, int resMode) {
        return nMagicPenInit(nativeInstance, mSTMatrix, configName, customImagePath, resMode);
    }

    public boolean MosaicPenInit(float[] mSTMatrix, String configName, String customImagePath, int mMosaicScrawlType, boolean isAutoMosaic) {
        return nMosaicPenInit(nativeInstance, mSTMatrix, configName, customImagePath, mMosaicScrawlType, isAutoMosaic);
    }

    /**
     * This six-argument overload renders a region (x, y, width, height) within totalWidth by
     * totalHeight through nRenderToTexture. The float overload further down uses nOnDrawFrame
     * instead.
     */
    public boolean OnDrawFrame(int x, int y, int width, int height, int totalWidth, int totalHeight) {
        return nRenderToTexture(nativeInstance,x, y, width, height, totalWidth, totalHeight);
    }

    public boolean OnDrawMagnifier(float[] rectf, float[] matrix) {
        return nOnDrawMagnifier(nativeInstance, rectf, matrix);
    }

    public boolean OnFingerDown(float x, float y, boolean isGestureEvent) {
        return nOnFingerDown(nativeInstance, x, y, isGestureEvent);
    }

    public boolean OnFingerMove(float x, float y, boolean isGestureEvent) {
        return nOnFingerMove(nativeInstance, x, y, isGestureEvent);
    }

    /**
     * The coordinates and isGestureEvent are not passed on. Finger-up triggers a render to the
     * view with drawFingerPoint set to true.
     */
    public boolean OnFingerUp(float x, float y, boolean isGestureEvent) {
        return nRenderToView(nativeInstance,true);
    }

    public boolean OnSurfaceChanged(int width, int height) {
        return nOnSurfaceChanged(nativeInstance, width, height);
    }

    public boolean OnSurfaceCreated() {
        return nOnSurfaceCreated(nativeInstance);
    }

    public boolean Redo() {
        return nRedo(nativeInstance);
    }

    public boolean Release() {
        return nRelease(nativeInstance);
    }

    public Bitmap RenderForSave2Bitmap() {
        return nRenderForSave_bitmap(nativeInstance);
    }

    /**
     * Creates an empty NativeBitmap and lets native code render into its handle. The boolean
     * result of nRenderForSave is not checked, so the bitmap is returned either way.
     */
    public NativeBitmap RenderForSave2NativeBitmap() {
        NativeBitmap bitmap = NativeBitmap.createBitmap();
        nRenderForSave(nativeInstance, bitmap.nativeInstance());
        return bitmap;
    }

    public float[] RenderForSave2Rect() {
        return nRenderForSave2Rect(nativeInstance);
    }

    public Bitmap RenderForSave2RectBitmap(float[] nrect) {
        return nRenderForSave2RectBitmap(nativeInstance, nrect);
    }

    public boolean RenderForSaveWithPath(String path) {
        return nRenderForSave_path(nativeInstance, path);
    }

    /**
     * The boxed Boolean is unboxed for the native call, so passing null throws
     * NullPointerException.
     */
    public boolean RenderToView(Boolean drawFingerPoint) {
        return nRenderToView(nativeInstance, drawFingerPoint);
    }

    public boolean SetBackgroundColor(int r, int g, int b, int alpha) {
        return nSetBackgroundColor(nativeInstance, r, g, b, alpha);
    }

    public boolean SetCustomImage(Bitmap[] customImages) {
        return nSetCustomImage(nativeInstance, customImages);
    }

    /**
     * !(precision > 0) rejects zero, negatives and NaN, because NaN compares false. For example,
     * 0f, -1f and Float.NaN all return false without reaching native code.
     */
    public boolean SetDensity(float precision) {
        if(!(precision > 0))
            return false;
        return nSetDensity(nativeInstance, precision);
    }

    public void SetEraserBrushParam(float size, float svf, float spacing) {
        nSetEraserBrushParam(nativeInstance, size, svf, spacing);
    }

    public void SetEraserBrushTextureMaxSize(int maxSize) {
        nSetEraserBrushTextureMaxSize(nativeInstance, maxSize);
    }

    /**
     * Forwards the flag to nOnDrawMask.
     */
    public boolean SetIsRenderMask(boolean mIsRenderMask) {
        return nOnDrawMask(nativeInstance,mIsRenderMask);
    }

    /**
     * Uses the same positive-only guard as SetDensity. A size of 0 or NaN returns false.
     */
    public boolean SetMagicPenSize(float penSize, boolean isMobileLevel) {
        if(!(penSize > 0))
            return false;
        return nSetMagicPenSize(nativeInstance,penSize, isMobileLevel);
    }

    public boolean SetMaskColor(int r, int g, int b, int alpha) {
        return nSetMaskColor(nativeInstance,r, g, b, alpha);
    }

    /**
     * Passes the NativeBitmap's handle rather than the object, so mask must not be null.
     */
    public boolean SetMaskData(NativeBitmap mask) {
        return nSetMaskData(nativeInstance,mask.nativeInstance());
    }

    public boolean SetMaskType(int intensity) {
        return nSetMaskType(nativeInstance,intensity);
    }

    /**
     * Uses the same positive-only guard. The second flag lands in the parameter that the native
     * declaration names isMobileLevel.
     */
    public boolean SetMosaicPenSize(float penSize, boolean is) {
        if(!(penSize > 0))
            return false;
        return nSetMosaicPenSize(nativeInstance,penSize, is);
    }

    public boolean SetParticleColor(int r, int g, int b, int alpha) {
        return nSetParticleColor(nativeInstance,r, g, b, alpha);
    }

    public boolean SetScrawlMode(String picPath, int value) {
        return nSetScrawlMode(nativeInstance,picPath, value);
    }

    /**
     * Uses the same positive-only guard, so a scale of 0 never reaches native code.
     */
    public boolean SetViewScale(float viewScale) {
        if(!(viewScale > 0))
            return false;
        return nSetViewScale(nativeInstance,viewScale);
    }

    public boolean Undo() {
        return nUndo(nativeInstance);
    }

    /**
     * Defaults paintSize to 10 and offsetX to 0. This NativeBitmap form has no offsetX parameter.
     */
    public boolean backGroundInit(NativeBitmap backGroundBitmap) {
        return nBackgroundInit(nativeInstance,backGroundBitmap.nativeInstance(), 10, 0);
    }

    public void clearSteps() {
        nClearSteps(nativeInstance);
    }

    /**
     * Releases the native side through nFinalize, then zeroes the handle so any later call passes
     * 0. The method is public, so it can be called directly as well as by the garbage collector.
     */
    @Override
    public void finalize() throws Throwable {
        nFinalize(nativeInstance);
        nativeInstance = 0;
        super.finalize();
    }

    public float getScaleHeight() {
        return nGetHeightScale(nativeInstance);
    }

    public float getScaleWidth() {
        return nGetWidthScale(nativeInstance);
    }

    /**
     * Without a native handle there is nothing to configure, so this logs and fails before
     * touching the config.
     */
    public boolean nativeRenderInit(boolean isColor, boolean isAsset, String name, String path) {
        if(nativeInstance == 0){
            Log.e("NativeGLMagicPen", "nativeRenderInit Error, Render is empty" );
            return false;
        }

        // A missing name or path still triggers the colour or plain pen init, with null arguments
        // and mode -1. The method then returns false.
        if (name == null || path == null) {
            if(isColor)
                nMagicColorPenInit(nativeInstance,null,null,-1);
            else
                nMagicPenInit(nativeInstance,null,null,null,-1);
            return false;
        }

        InputStream in;
        boolean ret = false;
        try {
            // name is opened as an asset through MagicPenJNIConfig.asset when isAsset is true, and
            // as a filesystem path otherwise.
            if (isAsset) {
                in = MagicPenJNIConfig.asset.open(name);
            } else {
                in = new FileInputStream(name);
            }

            String config = inputStream2String(in);

            // The text goes through MtSecret.ToolMtEncode with false before native code sees it.
            // nNativeConfigInit then receives isColor, the resulting text and path.
            config = MtSecret.ToolMtEncode(config, false);
            ret = nNativeConfigInit(nativeInstance, isColor, config, path);
            // The stream is closed only after the native call has set ret. If close throws, the
            // catch prints it and the earlier ret is still returned.
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
            // An IOException from opening or reading leaves ret at false, so the caller sees a
            // plain failure.
            e.printStackTrace();
        }
        return ret;
    }

    public boolean resultIsFixedEffect() {
        return nResultIsFixedEffect(nativeInstance);
    }

    /**
     * A null matrix returns false without a native call.
     */
    public boolean setGestureMatrix(float[] mSTMatrix) {
        if (mSTMatrix != null)
            return nSetGestureMatrix(nativeInstance,mSTMatrix);
        return false;
    }

    public void setMobileLevel(boolean b) {
        nSetMobileLevel(nativeInstance,b);
    }

    public boolean OnDrawFrame(float rotate) {
        return  nOnDrawFrame(nativeInstance,rotate);
    }

    public  boolean SetScrawlMode(Bitmap picBitmap, int value, int posType) {
        return nSetScrawlModeWithBitmap(nativeInstance,picBitmap, value, posType);
    }

    /**
     * paintSize is supplied by the caller, and offsetX stays 0.
     */
    public boolean backGroundInit(NativeBitmap backGroundBitmap, int paintSize) {
        return nBackgroundInit(nativeInstance,backGroundBitmap.nativeInstance(), paintSize, 0);
    }

    public  boolean SetScrawlMode(int texId, int value, int posType) {
        return  nSetScrawlModeWithTexture(nativeInstance,texId, posType, value);
    }

    /**
     * The Bitmap overloads call nBackgroundInit_bitmap with the Bitmap object instead of a handle.
     * Their defaults (paintSize 10, offsetX 0) match the NativeBitmap form.
     */
    public boolean backGroundInit(Bitmap backGroundBitmap) {
        return nBackgroundInit_bitmap(nativeInstance,backGroundBitmap, 10, 0);
    }

    public boolean backGroundInit(Bitmap backGroundBitmap, int paintSize) {
        return nBackgroundInit_bitmap(nativeInstance,backGroundBitmap, paintSize, 0);
    }

    /**
     * This is the only overload that lets the caller set offsetX.
     */
    public boolean backGroundInit(Bitmap backGroundBitmap, int paintSize, int offsetX) {
        return nBackgroundInit_bitmap(nativeInstance,backGroundBitmap, paintSize, offsetX);
    }

    /**
     * Every native method below except nCreate takes the handle as its first argument.
     */
    private native long nCreate();

    private native boolean nBackgroundInit(long instance,long backGroundBitmap, int paintSize, int offsetX);

    private native boolean nCanRedo(long instance);

    private native boolean nCanUndo(long instance);

    private native boolean nClearSteps(long instance);

    private native boolean nFinalize(long instance);

    private native float nGetHeightScale(long instance);

    private native float nGetWidthScale(long instance);

    private native boolean nGLRelease(long instance);

    private native boolean nMagicColorPenInit(long instance,float[] mSTMatrix, String scrawlName, int type);

    private native boolean nMagicPenInit(long instance,float[] mSTMatrix, String configName, String customImagePath, int resMode);

    private native boolean nMosaicPenInit(long instance,float[] mSTMatrix, String configName, String customImagePath, int mosaicScrawlType, boolean isAutoMosaic);

    /**
     * From nativeRenderInit, the second argument receives isColor and name receives the config
     * text.
     */
    private native boolean nNativeConfigInit(long instance, boolean isAsset, String name, String path);

    private native boolean nOnDrawFrame(long instance, float rotate);

    private native boolean nRenderToTexture(long instance, int x, int y, int width, int height, int totalWidth, int totalHeight);

    private native boolean nOnDrawMagnifier(long instance, float[] mFirstTouchPointf, float[] mvpMatrix);

    private native boolean nOnDrawMask(long instance, boolean mIsRenderMask);

    private native boolean nOnFingerDown(long instance, float x, float y, boolean isGestureEvent);

    private native boolean nOnFingerMove(long instance, float x, float y, boolean isGestureEvent);

    private native boolean nOnSurfaceChanged(long instance, int centerX, int centerY);

    private native boolean nOnSurfaceCreated(long instance);

    private native boolean nRedo(long instance);

    private native boolean nRelease(long instance);

    private native boolean nRenderForSave(long instance,long rgbBitmap);

    private native float[] nRenderForSave2Rect(long instance);

    private native Bitmap nRenderForSave2RectBitmap(long instance, float[] nrect);

    private native Bitmap nRenderForSave_bitmap(long instance);

    private native boolean nRenderForSave_path(long instance, String filePath);

    private native boolean nRenderToView(long instance,boolean drawFingerPoint);

    private native boolean nResultIsFixedEffect(long instance);

    private native boolean nSetBackgroundColor(long instance, int r, int g, int b, int alpha);

    private native boolean nSetCustomImage(long instance, Bitmap[] customImages);

    private native boolean nSetDensity(long instance, float density);

    private native void nSetEraserBrushParam(long instance, float eraserSize, float eraserSvf, float eraserSpace);

    private native void nSetEraserBrushTextureMaxSize(long instance, int maxSize);

    private native boolean nSetGestureMatrix(long instance, float[] mSTMatrix);

    private native boolean nSetMagicPenSize(long instance, float size,  boolean isMobileLevel);

    private native boolean nSetMaskColor(long instance, int r, int g, int b, int alpha);

    private native boolean nSetMaskData(long instance, long mask);

    private native boolean nSetMaskType(long instance, int intensity);

    private native void nSetMobileLevel(long instance, boolean mobileLevel);

    private native boolean nSetMosaicPenSize(long instance, float size, boolean isMobileLevel);

    private native boolean nSetParticleColor(long instance, int r, int g, int b, int alpha);

    private native boolean nSetScrawlMode(long instance, String picPath, int value);

    private native boolean nSetScrawlModeWithBitmap(long instance, Bitmap picBitmap, int value, int posType);

    private native boolean nSetScrawlModeWithTexture(long instance, int texId, int isMobileLevel, int value);

    private native boolean nSetViewScale(long instance, float viewScale);

    private native boolean nUndo(long instance);

    private native boolean nBackgroundInit_bitmap(long instance, Bitmap backGroundBitmap, int paintSize, int offsetX);
}
