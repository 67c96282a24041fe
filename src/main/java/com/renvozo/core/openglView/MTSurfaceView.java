/*
 * Hosts an OpenGL ES 2.0 view that renders only on request through MTRenderer and passes touch
 * steps to MTListener. Most public methods forward to the renderer or the listener and then call
 * requestRender. With RENDERMODE_WHEN_DIRTY, the renderer's queued tasks and a new matrix take
 * effect only when a frame is drawn.
 */
package com.renvozo.core.openglView;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.renvozo.core.openglEffect.MTDeformationEffect;
import com.renvozo.core.types.NativeBitmap;

public class MTSurfaceView extends GLSurfaceView {

    public enum ViewType{
        MT_TUNE_VIEW,
        MT_DEFORMATION_VIEW,
    }

    private MTRenderer mRenderer = null;
    private MTListener mListener = null;

    public MTEffectBase mProcessor = null;


    public MTSurfaceView(Context context) {
        super(context);
        initGL();
    }

    public MTSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGL();
    }


    private void initGL() {
        // GLSurfaceView requires the client version to be set before setRenderer and the render
        // mode to be set after it.
        setEGLContextClientVersion(2);
        mRenderer = new MTRenderer();
        setRenderer(mRenderer);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        mListener = new MTListener(this);
        mListener.setMTuneRender(mRenderer);
    }

    public float[] getHandleChangeMatrix() {
        if (mListener != null) {
            return mListener.getHandleChangeMatrix();
        }
        return null;
    }

    /**
     * requestRender makes the queued readback run on the next frame.
     */
    public void getResultBitmap(MTRenderer.SaveComplete saveComplete) {
        if (mRenderer != null && saveComplete != null) {
            mRenderer.getResultBitmap(saveComplete);
            requestRender();
        }
    }

    public void pointerDownInit(MotionEvent event) {
        if (mListener != null) {
            mListener.initMid(event);
        }
    }

    public void pointerMoveTranslateZoom(MotionEvent event) {
        if (mListener != null) {
            mListener.translateZoom(event);
        }
    }

    public void pointerUpAnim() {
        if (mListener != null) {
            mListener.touchUpAnim();
        }
    }

    public void releaseGL() {
        if (mRenderer != null) {
            // The frame requested here is the one that performs the deferred teardown.
            mRenderer.release();
            requestRender();
        }
    }

    public void requestChange() {
        // The listener's current matrix is passed by reference to MTOpenGL for screen draws.
        if (mRenderer != null && mListener != null) {
            mRenderer.handleChangeMatrix(mListener.getHandleChangeMatrix());
            requestRender();
        }
    }

    public void setBackgroundColor(int r, int g, int b, int a) {
        if (mRenderer != null) {
            mRenderer.setBackgroundColor(r, g, b, a);
            requestRender();
        }
    }

    public void setBitmap(Bitmap image, MTRenderer.RenderComplete complete) {
        if (mRenderer != null && image != null) {
            // This overload passes false for the release flag, while the NativeBitmap overload
            // passes true.
            mRenderer.loadTexture(image, false, complete);
            requestRender();
        }
    }

    public void setHandleChangeMatrix(float[] matrix) {
        if (mListener != null && matrix != null) {
            mListener.setHandleChangeMatrix(matrix);
        }
    }

    public void setRenderComplete(MTRenderer.RenderComplete complete) {
        if (mRenderer != null && complete != null) {
            mRenderer.setRenderComplete(complete);
        }
    }

    public void setViewType(ViewType type) {
        if (mRenderer != null) {
            // Only the deformation type creates a new effect; any other type keeps the current
            // one, which starts as null.
            if (type == ViewType.MT_DEFORMATION_VIEW) {
                mProcessor = new MTDeformationEffect(this);
            }

            if (mProcessor != null) {
                mProcessor.setRenderer(mRenderer);
            }
        }
    }

    public void showOrgTexture(boolean show) {
        if (mRenderer != null) {
            mRenderer.showOrgTexture(show);
            requestRender();
        }
    }

    /**
     * Restores the displayed and working textures from the source, which is different from
     * showOrgTexture, which only switches which texture is drawn.
     */
    public void showSrcTexture() {
        if (mRenderer != null) {
            mRenderer.resetTexture();
            requestRender();
        }
    }

    public void setBitmap(NativeBitmap image, MTRenderer.RenderComplete complete) {
        if (mRenderer != null && image != null) {
            mRenderer.loadTexture(image, complete);
            requestRender();
        }
    }
}
