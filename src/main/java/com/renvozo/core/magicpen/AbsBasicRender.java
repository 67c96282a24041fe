package com.renvozo.core.magicpen;

import android.opengl.GLSurfaceView;

/**
 * A renderer of a drawing surface that maps touch points to its image and zooms and magnifies it.
 */
public abstract class AbsBasicRender implements GLSurfaceView.Renderer {

    /** The vertex quad the image is drawn into, after the current zoom. */
    public abstract float[] getAdjustCube();

    public abstract int getImageWidth();

    public abstract int getImageHeight();

    public abstract int getOutputWidth();

    public abstract int getOutputHeight();

    public abstract float getScale();

    public abstract float getScaleWidth();

    public abstract float getScaleHeight();

    /** Applies a new model matrix (zoom and pan). */
    public abstract void handleChangeMatrix(float[] matrix);

    public abstract void showMagnifier(float[] matrix);

    public abstract void hideMagnifier();

    /** The texture coordinate under a view point. */
    public abstract float[] translateToTexCoord(float x, float y);
}
