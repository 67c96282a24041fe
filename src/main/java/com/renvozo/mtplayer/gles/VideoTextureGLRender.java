/*
 * Renders video directly from a SurfaceTexture. When the GL surface is created, it builds the
 * shader's texture, wraps a SurfaceTexture around it and gives the view the resulting Surface as
 * the decode target. Each frame-available callback requests a render. onDrawFrame then latches the
 * frame, applies the texture transform and the view's size, rotation, flip and padding, draws, and
 * reports the texture id. Lookup bitmaps are forwarded to the shader.
 */
package com.renvozo.mtplayer.gles;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 直接通过 SurfaceTexture 输出纹理
 */
public class VideoTextureGLRender extends VideoGLRenderer implements SurfaceTexture.OnFrameAvailableListener {
    private int mTextureID;
    /**
     * 4x4 texture transform filled by the SurfaceTexture on each draw.
     */
    private float[] mSTMatrix = new float[16];
    private SurfaceTexture mSurface;
    private Surface mOutputSurface;
    private GLES20Shader mShader = new GLES20Shader();

    @Override
    public void close() {
        releaseSurface();
    }

    /**
     * Uses the same lock as onDrawFrame and the creation block, so a release from another thread
     * cannot run while updateTexImage is in progress.
     */
    private synchronized void releaseSurface() {
        if (mOutputSurface != null) {
            mOutputSurface.release();
            mOutputSurface = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Releases surfaces left over from an earlier GL context, whose texture is no longer
        // valid.
        releaseSurface();
        mTextureID = mShader.init(-1, mVideoGLView.getContext());
        // A negative id means setup failed. No surface is made, and onDrawFrame returns early
        // because mSurface stays null.
        if(mTextureID < 0){
            return ;
        }

        synchronized (this) {
            mSurface = new SurfaceTexture(mTextureID);
            mSurface.setOnFrameAvailableListener(this);
            mOutputSurface = new Surface(mSurface);
        }
        mVideoGLView.onSurfaceReady(mOutputSurface);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mShader.setWindowSize(width,height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized (this) {
            if (mSurface == null) {
                return;
            }
            // Latches the newest decoded frame into the texture. This has to run on the GL thread
            // with the context current.
            mSurface.updateTexImage();
            mSurface.getTransformMatrix(mSTMatrix);
            mShader.setTransformMatrix(mSTMatrix);
        }
        // View properties are read on every frame, so changes to rotation, flip or padding take
        // effect on the next draw.
        mShader.setFrameSize(mVideoGLView.getVideoWidth(), mVideoGLView.getVideoHeight());
        mShader.setRotation(mVideoGLView.getRotationDegree());
        mShader.setFlip(mVideoGLView.isHorizontallyFlip(), mVideoGLView.isVerticallyFlip());
        mShader.setPadding(mVideoGLView.getWidthPadding(), mVideoGLView.getHeightPadding());
        mShader.draw();

        mVideoGLView.onRender(mTextureID);
    }

    @Override
    public void setLutBitmap(Bitmap lutBitmap) {
        mShader.setLutBitmap(lutBitmap);
    }

    @Override
    public void setVideoGLView(VideoGLRenderer.VideoGLView videoGLView) {
        mVideoGLView = videoGLView;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Only requests a render. The frame itself is consumed later in onDrawFrame on the GL
        // thread.
        mVideoGLView.requestRender();
    }
}
