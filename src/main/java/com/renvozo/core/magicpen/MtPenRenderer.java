/*
 * Drives a native pen engine from a GLSurfaceView renderer, running work posted from other threads
 * at the start of a frame on the GL thread. Each frame first drains the background-colour queue,
 * and if that queue had work the frame does nothing else. Otherwise, once onSurfaceChanged has set
 * the running flag, it runs background work or, only when none was queued, pen work, then draws
 * the native frame, the magnifier if shown, and notifies the completion listener. Gesture matrices
 * are kept with their inverse so translateToTexCoord can map touches back to image coordinates,
 * and destroy only sets a flag that the next frame acts on.
 */
package com.renvozo.core.magicpen;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MtPenRenderer extends AbsBasicRender {

    private Context mContext;
    private MtPenGLSurfaceView mView;
    private NativeGLMagicPen mMtNativePen;
    private IMtPenCallback mRenderListener;

    private Queue<Runnable> mRunOnDrawBackgroundColor = new LinkedList<>();
    private Queue<Runnable> mRunOnDrawBackground = new LinkedList<>();
    /**
     * Pen work is double-buffered: producers add here under this queue's lock, and pendingMtPen
     * moves everything to the read queue so the runnables execute without holding the lock.
     */
    private Queue<Runnable> mRunOnDrawPenWrite = new LinkedList<>();
    /**
     * Touched only by pendingMtPen on the render thread, so it needs no lock.
     */
    private Queue<Runnable> mRunOnDrawPenRead = new LinkedList<>();
    private float[] mModelMatrix;
    private int mWidth = 0;
    private int mHeight = 0;
    private int mOutputWidth = 0;
    private int mOutputHeight = 0;
    /**
     * Inverse of the latest gesture matrix; starts as identity so translateToTexCoord works before
     * any gesture arrives.
     */
    private final float[] modelInvertMatrix = new float[16];

    private boolean isShowMagnifier;
    /**
     * Magnifier quad as four x,y pairs, filled by showMagnifier and passed to the native pen each
     * frame while shown.
     */
    private float[] mVertex = new float[8];
    private float[] mTexture = new float[8];

    private RenderComplete mComplete = null;

    /**
     * Set at the end of onSurfaceChanged and cleared after release; read together with mDestroy
     * under mSynchObj.
     */
    volatile boolean mRunning = false;
    volatile boolean mDestroy = false;

    Object mSynchObj = new Object();

    public MtPenRenderer(Context context, MtPenGLSurfaceView view) {
        mContext = context;
        mView = view;
        mMtNativePen = new NativeGLMagicPen();
        Matrix.setIdentityM(modelInvertMatrix, 0);
    }

    /**
     * Runs every queued runnable while holding the queue lock and reports whether any were queued;
     * if one throws, the drain stops, false is returned, and the rest run in a later frame.
     */
    private boolean pendingBackground() {
        synchronized (mRunOnDrawBackground) {
            try {
                boolean queueNotEmpty = !mRunOnDrawBackground.isEmpty();
                while (!mRunOnDrawBackground.isEmpty()) {
                    mRunOnDrawBackground.poll().run();
                }
                return queueNotEmpty;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    private boolean pendingBackgroundColor() {
        synchronized (mRunOnDrawBackgroundColor) {
            try {
                boolean queueNotEmpty = !mRunOnDrawBackgroundColor.isEmpty();
                while (!mRunOnDrawBackgroundColor.isEmpty()) {
                    mRunOnDrawBackgroundColor.poll().run();
                }
                return queueNotEmpty;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * A runnable that throws has already been polled, so the remaining ones stay in the read queue
     * and run on the next call.
     */
    private void pendingMtPen() {
        synchronized (mRunOnDrawPenWrite) {
            mRunOnDrawPenRead.addAll(mRunOnDrawPenWrite);
            mRunOnDrawPenWrite.clear();
        }

        try {
            while (!mRunOnDrawPenRead.isEmpty()) {
                mRunOnDrawPenRead.poll().run();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before the surface is ready; otherwise the native release is deferred to
     * onDrawFrame so it runs on the GL thread.
     */
    public void destroy() {
        if (!mRunning) {
            return;
        }

        synchronized (mSynchObj) {
            mDestroy = true;
        }
    }

    @Override
    public float[] getAdjustCube() {
        float sw = getScaleWidth();
        float sh = getScaleHeight();
        float minX = -1.0f / sw;
        float minY = -1.0f / sh;
        float maxX = 1.0f / sw;
        float maxY = 1.0f / sh;
        return new float[]{
                minX, minY, maxX, minY, minX, maxY, maxX, maxY
        };
    }

    @Override
    public int getImageHeight() {
        return mHeight;
    }

    @Override
    public int getImageWidth() {
        return mWidth;
    }

    public NativeGLMagicPen getMtNativePen() {
        return mMtNativePen;
    }

    @Override
    public int getOutputHeight() {
        return mOutputHeight;
    }

    @Override
    public int getOutputWidth() {
        return mOutputWidth;
    }

    @Override
    public float getScale() {
        if (mModelMatrix == null) {
            return 1.0f;
        }
        return mModelMatrix[0];
    }

    @Override
    public float getScaleHeight() {
        return mMtNativePen == null ? 1.0f : mMtNativePen.getScaleHeight();
    }

    @Override
    public float getScaleWidth() {
        return mMtNativePen == null ? 1.0f : mMtNativePen.getScaleWidth();
    }

    @Override
    public void handleChangeMatrix(float[] matrix) {
        if (matrix != null) {
            mModelMatrix = matrix;
            Matrix.invertM(modelInvertMatrix, 0, mModelMatrix, 0);
            if (mMtNativePen != null) {
                mMtNativePen.setGestureMatrix(mModelMatrix);
                if (mView != null) {
                    mView.requestRender();
                }
            }
        }
    }

    @Override
    public void hideMagnifier() {
        isShowMagnifier = false;
    }

    @Override
    public void onDrawFrame(GL10 gl) {

        // A frame that ran colour work does only that clear; background, pen work and drawing wait
        // for the next frame.
        if (pendingBackgroundColor()) {

        }
        else {
            boolean running = false;
            boolean destroy = false;

            synchronized (mSynchObj) {
                running = mRunning;
                destroy = mDestroy;
            }

            if (running) {
                boolean queueNotEmpty = pendingBackground();
                // Pen work stays queued on frames where background work ran.
                if (!queueNotEmpty) {
                    pendingMtPen();
                }

                mMtNativePen.OnDrawFrame(0.2f / 7f);

                if (isShowMagnifier) {
                    mMtNativePen.OnDrawMagnifier(mVertex, mTexture);
                }

                if (mComplete != null) {
                    mComplete.onDrawFrame();
                }
            }

            // Release runs after this frame's drawing, and only in frames that had no queued
            // colour work.
            if (destroy) {
                // Both flags are cleared so later frames do not call into the released pen.
                mMtNativePen.GLRelease();
                mMtNativePen.Release();
                synchronized (mSynchObj) {
                    mRunning = false;
                    mDestroy = false;
                }
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Stored for translateToTexCoord, which divides by these to reach normalised device
        // coordinates.
        mOutputWidth = width;
        mOutputHeight = height;
        mMtNativePen.OnSurfaceChanged(width, height);
        if (mRenderListener != null) {
            mRenderListener.onSurfaceChanged();
        }

        // Frames draw only after the native pen has received the surface size.
        synchronized (mSynchObj) {
            mRunning = true;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mMtNativePen.OnSurfaceCreated();
        if (mRenderListener != null) {
            mRenderListener.onSurfaceCreated();
        }
    }

    public void runOnDrawBackground(Runnable runnable) {
        synchronized (mRunOnDrawBackground) {
            mRunOnDrawBackground.add(runnable);
        }
    }

    public void runOnDrawBackgroundColor(Runnable runnable) {
        synchronized (mRunOnDrawBackgroundColor) {
            mRunOnDrawBackgroundColor.add(runnable);
        }
    }

    public void runOnDrawPen(Runnable runnable) {
        synchronized (mRunOnDrawPenWrite) {
            mRunOnDrawPenWrite.add(runnable);
        }
    }

    public void setBackgroundColor(final float red, final float green, final float blue, final float alpha) {
        // Queued so the GL calls execute on the GL thread; requestRender then triggers a frame to
        // run them.
        runOnDrawBackgroundColor(new Runnable() {
            @Override
            public void run() {
                GLES20.glClearColor(red, green, blue, alpha);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
        });

        if (mView != null) {
            mView.requestRender();
        }
    }

    public void setCallback(IMtPenCallback callback) {
        mRenderListener = callback;
    }

    /**
     * Only stored and reported back by getImageWidth and getImageHeight.
     */
    public void setImageSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    public void setRenderComplete(RenderComplete complete) {
        mComplete = complete;
    }

    @Override
    public void showMagnifier(float[] metrix) {
        if (metrix != null) {
            mVertex[0] = metrix[16];
            mVertex[1] = metrix[17];
            mVertex[2] = metrix[12];
            mVertex[3] = metrix[13];
            mVertex[4] = metrix[4];
            mVertex[5] = metrix[5];
            mVertex[6] = metrix[8];
            mVertex[7] = metrix[9];

            mTexture[0] = metrix[18];
            mTexture[1] = metrix[19];
            mTexture[2] = metrix[14];
            mTexture[3] = metrix[15];
            mTexture[4] = metrix[6];
            mTexture[5] = metrix[7];
            mTexture[6] = metrix[10];
            mTexture[7] = metrix[11];
            isShowMagnifier = true;
        }
    }

    @Override
    public float[] translateToTexCoord(float x, float y) {
        float x1 = 2.0f * (x / getOutputWidth()) - 1.0f;
        float y1 = 2.0f * (y / getOutputHeight()) - 1.0f;
        float[] outputPosition = new float[]{x1, -y1, 0, 1};
        Matrix.multiplyMV(outputPosition, 0, modelInvertMatrix, 0, outputPosition, 0);
        float modelX = (outputPosition[0] + getScaleWidth()) / (2 * getScaleWidth());
        float modelY = (getScaleHeight() - outputPosition[1]) / (2 * getScaleHeight());
        return new float[]{modelX, modelY};
    }

    /**
     * Called at the end of every frame that draws while running.
     */
    public interface RenderComplete {
        void onDrawFrame();
    }
}
