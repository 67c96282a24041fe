package com.renvozo.core.magicpen;

import android.graphics.Bitmap;

import com.renvozo.core.types.NativeBitmap;

/**
 * A surface one paints on with magic, mosaic and colour pens. The work runs on the GL thread;
 * callbacks report when it is done.
 */
public interface IMtPen {
    boolean isCanUndo();

    boolean isCanRedo();

    void onFingerDown(float x, float y);

    void onFingerMove(float x, float y);

    void onFingerUp(float x, float y);

    void releaseGL();

    void setBackground(Bitmap bitmap, MtPenGLSurfaceView.FinishSetBitmapBackgroundCallback callback);

    void setBackground(NativeBitmap bitmap, MtPenGLSurfaceView.FinishSetNativeBitmapBackgroundCallback callback);

    /** Channels 0-255. */
    void setBackgroundColor(int r, int g, int b, int a);

    /** Channels 0-255. */
    void setMtPenColor(int red, int green, int blue, int alpha);

    void setMtPenSize(float size);

    void setMagicPen(String configPath, boolean isFromAsset, String materialFolderPath, MtPenGLSurfaceView.FinishSetMtPen callback);

    void setMagicDoubleColorPen(String configPath, boolean isFromAsset, String materialFolderPath, MtPenGLSurfaceView.FinishSetMtPen callback);

    void setMosaicPen(MtPenGLSurfaceView.MosaicType type, String configPath, boolean isFromAsset, String materialPath, String maskPath,
                      MtPenGLSurfaceView.FinishSetMtPen callback);

    void setScrawlMode(String imagePath, NativeGLMagicPen.MosaicScrawlType mode);

    void setScrawlMode(Bitmap bitmap, NativeGLMagicPen.MosaicScrawlType mode);

    void save2Bitmap(MtPenGLSurfaceView.FinishSave2Bitmap callback);

    void save2NativeBitmap(MtPenGLSurfaceView.FinishSave2NativeBitmap callback);

    void save2RectBitmap(MtPenGLSurfaceView.FinishSave2RectBitmap callback);

    void undo(MtPenGLSurfaceView.FinishUndo callback);

    void redo(MtPenGLSurfaceView.FinishRedo callback);
}
