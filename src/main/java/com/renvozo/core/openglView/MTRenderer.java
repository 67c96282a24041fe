/*
 * Runs on the GLSurfaceView's GL thread and keeps three textures for one image: the uploaded
 * source, a displayed result texture and a second working copy. Other threads never touch GL
 * directly. They queue Runnables with addDrawRun, and onDrawFrame runs the whole queue after
 * clearing and before drawing, so queued uploads and copies appear in the same frame. release only
 * sets a flag under mLock; the frame that reads the flag draws once more, then frees the textures,
 * MTOpenGL and the effect. onSurfaceCreated builds MTOpenGL and initializes any effect that was
 * set beforehand.
 */
package com.renvozo.core.openglView;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.renvozo.core.types.NativeBitmap;

import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MTRenderer implements GLSurfaceView.Renderer {

    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Texture IDs use -1 for none; the loadTexture task fills all three together.
     */
    private int mtextureOut = -1;
    private int mTextureDes = -1;
    private int mTextureSrc = -1;
    private int mOutputWidth = 0;
    private int mOutputHeight = 0;

    /**
     * When true, frames show the source texture instead of the result.
     */
    private boolean mIsShowOrgBitmap = false;

    /**
     * True only while the body of onDrawFrame is running.
     */
    private boolean mRunning = false;
    /**
     * Guarded by mLock; release sets it from any thread, and it is read once per frame.
     */
    private boolean mDestroy = false;
    private boolean mIsInit = false;

    private MTOpenGL mMTOpenGL = null;
    private MTEffectBase mProcessor;

    private float mColorR = 0.0f;
    private float mColorG = 0.0f;
    private float mColorB = 0.0f;
    private float mColorA = 1.0f;

    private Object mLock = new Object();
    private RenderComplete mComplete = null;

    public interface RenderComplete {
        void complete();
    }

    public interface SaveComplete {
        void complete(NativeBitmap image);
    }

    /**
     * Guarded by synchronizing on this; any thread can add to it, and only onDrawFrame drains it.
     */
    private final List<Runnable> mRunOnDraw = new LinkedList<Runnable>();

    private void initEGL() {
        // The effect is initialized only here, so an effect set after the surface is created is
        // not initialized by this class.
        if (!mIsInit){
            mMTOpenGL = new MTOpenGL();
            mMTOpenGL.init();
            if (mProcessor != null) {
                mProcessor.init();
            }
            mIsInit = true;
        }
    }

    private void destroy() {
        //释放Texture
        if (mTextureSrc != -1){
            // Each ID is reset to -1 so a later destroy or loadTexture skips it.
            GLES20.glDeleteTextures(1, new int[]{mTextureSrc}, 0);
            mTextureSrc =  -1;
        }

        if (mtextureOut != -1) {
            GLES20.glDeleteTextures(1, new int[]{mtextureOut}, 0);
            mtextureOut = -1;
        }

        if (mTextureDes != -1){
            GLES20.glDeleteTextures(1, new int[]{mTextureDes}, 0);
            mTextureDes =  -1;
        }

        if (mMTOpenGL != null) {
            mMTOpenGL.release();
        }

        if (mProcessor != null) {
            mProcessor.release();
        }
    }

    private void onRunDraw(){
        // Runs tasks in first-in, first-out order while holding the lock, so addDrawRun blocks
        // until the queue is empty. A task that queues another task has it run in this same pass,
        // because the loop checks the list again.
        synchronized (this){
            while(!mRunOnDraw.isEmpty()){
                mRunOnDraw.remove(0).run();
            }
        }
    }

    public void addDrawRun(Runnable runnable) {
        synchronized (this){
            mRunOnDraw.add(runnable);
        }
    }

    public float[] getAdjustCube() {
        return (mMTOpenGL != null) ? mMTOpenGL.getAdjustCube() : null;
    }

    public int getHeight() {
        return mHeight;
    }

    public boolean getIsRunning(){
        return mRunning;
    }

    public MTOpenGL getMTOpenGL(){
        return mMTOpenGL;
    }

    public int getOutputHeight() {
        return mOutputHeight;
    }

    public int getOutputWidth() {
        return mOutputWidth;
    }

    /**
     * The NativeBitmap is read from the result texture on the GL thread and handed to complete
     * there; a null complete queues nothing.
     */
    public void getResultBitmap(final SaveComplete complete) {
        if (complete != null) {
            addDrawRun(new Runnable() {
                @Override
                public void run() {
                    complete.complete(mMTOpenGL.getResultBitmapFromTexture(mtextureOut));
                }
            });
        }
    }

    /**
     * Returns 1.0 before the surface exists, and 0 from MTOpenGL until an image has been loaded.
     */
    public float getScaleHeight() {
        if (mMTOpenGL != null) {
            return mMTOpenGL.getScaleHeight();
        }
        return 1.0f;
    }

    public float getScaleWidth() {
        if (mMTOpenGL != null) {
            return mMTOpenGL.getScaleWidth();
        }
        return 1.0f;
    }

    public int getTextureDes() {
        return mTextureDes;
    }

    public int getTextureOut() {
        return mtextureOut;
    }

    public int getTextureSrc() {
        return mTextureSrc;
    }

    public int getWidth() {
        return mWidth;
    }

    /**
     * A null matrix is ignored, so the previous matrix stays in use.
     */
    public void handleChangeMatrix(float[] matrix) {
        if (mMTOpenGL != null && matrix != null) {
            mMTOpenGL.setMatrix(matrix);
        }
    }

    public void loadTexture(NativeBitmap image, RenderComplete complete) {
        // complete fires on the GL thread once the queued upload has run.
        loadTexture(image.getImage(), true, complete);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (!mIsInit){
            return;
        }

        if (mMTOpenGL == null) {
            return;
        }

        mRunning = true;
        boolean destroy;
        synchronized (mLock) {
            // Read once under the lock, so a release that arrives mid-frame takes effect on the
            // next frame.
            destroy = mDestroy;
        }
        GLES20.glClearColor(mColorR, mColorG, mColorB, mColorA);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Queued tasks run before the draw, so a texture that was just loaded or reset is shown in
        // this frame.
        onRunDraw();
        if (mIsShowOrgBitmap){
            mMTOpenGL.drawToScreen(mTextureSrc);
        }else{
            mMTOpenGL.drawToScreen(mtextureOut);
        }

        // Teardown follows the draw; clearing mIsInit makes later frames return at the top.
        if (destroy){
            destroy();
            mIsInit = false;
        }
        mRunning = false;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Only stored here; MTOpenGL gets these sizes when the next loadTexture task calls
        // setOutputSize.
        mOutputWidth = width;
        mOutputHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // onDrawFrame applies the clear color again each frame, so setBackgroundColor shows on
        // the next render.
        GLES20.glClearColor(mColorR, mColorG, mColorB, mColorA);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // IDs from before the new surface are dropped without being deleted. initEGL then builds
        // MTOpenGL again because mIsInit was cleared, and mComplete runs on the GL thread.
        mIsInit = false;
        mTextureSrc = mtextureOut = mTextureDes = -1;
        initEGL();
        if (mComplete != null) {
            mComplete.complete();
        }
    }

    public void release() {
        synchronized(mLock) {
            // Only sets the flag; the GL work happens in the next onDrawFrame, so a render must be
            // requested.
            mDestroy = true;
        }
    }

    public void resetTexture() {
        // Draws the source, then copies it over both working textures so they match the source
        // again.
        addDrawRun(new Runnable() {
            @Override
            public void run() {
                mMTOpenGL.drawToScreen(mTextureSrc);
                mMTOpenGL.copyTexture(mTextureSrc, mTextureDes);
                mMTOpenGL.copyTexture(mTextureSrc, mtextureOut);
            }
        });
    }

    public void setBackgroundColor(int r, int g, int b, int a) {
        // A value outside 0..255 leaves that channel unchanged; for example, 128 becomes about
        // 0.502.
        if (r >= 0 && r <= 255) {
            mColorR = r / 255.0f;
        }

        if (g >= 0 && g <= 255) {
            mColorG = g / 255.0f;
        }

        if (b >= 0 && b <= 255) {
            mColorB = b / 255.0f;
        }

        if (a >= 0 && a <= 255) {
            mColorA = a / 255.0f;
        }
    }

    public void setEffect(MTEffectBase effect) {
        // A null effect keeps the current one.
        if (effect != null) {
            mProcessor = effect;
        }
    }

    public void setRenderComplete(RenderComplete complete) {
        mComplete = complete;
    }

    public void showOrgTexture(boolean show) {
        mIsShowOrgBitmap = show;
    }

    public void loadTexture(final Bitmap image, final boolean isRelease, final RenderComplete complete) {
        // The size is recorded at once on the caller's thread; the image must stay usable until
        // the queued task uploads it.
        final int width = image.getWidth();
        final int height = image.getHeight();
        mWidth = width;
        mHeight = height;
        addDrawRun(new Runnable() {
            @Override
            public void run() {
                mMTOpenGL.setOutputSize(mOutputWidth, mOutputHeight, width, height);
                if (mTextureSrc != -1) {
                    // All three are deleted together, keyed on the source ID, because they are
                    // created as a set below.
                    GLES20.glDeleteTextures(3, new int[]{mTextureSrc, mtextureOut, mTextureDes}, 0);
                }
                mTextureSrc = MTOpenGLUtil.loadTexture(image, -1, isRelease);
                mtextureOut = MTOpenGLUtil.loadTexture(width, height);
                mTextureDes = MTOpenGLUtil.loadTexture(width, height);
                // Both working textures start as copies of the source; complete then runs on the
                // GL thread.
                mMTOpenGL.copyTexture(mTextureSrc, mTextureDes);
                mMTOpenGL.copyTexture(mTextureSrc, mtextureOut);
                if (complete != null) {
                    complete.complete();
                }
            }
        });
    }
}
