/*
 * Shows decoded video through a GLSurfaceView whose VideoGLRenderer draws on demand. The renderer
 * reports a Surface through onSurfaceReady, and that Surface is handed to the IMediaPlayer; the
 * renderer asks for frames through requestRender. The renderer reads size, padding, rotation and
 * flip from this view through the mVideoGLView adapter. relayout sizes the view from the same
 * fields via VideoLayoutHelper. A custom context factory keeps the created EGLContext, so an
 * OnRenderListener can receive it together with each drawn texture id.
 */
package com.renvozo.mtplayer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.ViewGroup;

import com.renvozo.mtplayer.IMediaPlayer;
import com.renvozo.mtplayer.gles.AlphaVideoGLRender;
import com.renvozo.mtplayer.gles.VideoGLRenderer;
import com.renvozo.mtplayer.gles.VideoTextureGLRender;
import com.renvozo.mtplayer.utils.DebugLog;
import com.renvozo.mtplayer.utils.VideoLayoutHelper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * 渲染使用GLSurfaceView 显示
 */
public class MediaGLSurfaceView extends GLSurfaceView implements IRenderView {
    private static final String TAG = MediaGLSurfaceView.class.getSimpleName();
    /**
     * Surface supplied by the renderer; it stays null until onSurfaceReady, and hasSurface reports
     * on it.
     */
    private Surface mSurface;
    private VideoGLRenderer mRenderer;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private int mVideoSarNum = 0;
    private int mVideoSarDen = 0;
    /**
     * Layout mode and window size (-1 while unknown) are passed unchanged to VideoLayoutHelper.
     */
    private int mLayoutMode = 1;
    private IMediaPlayer mPlayer;


    private int mWindowWidth = -1;
    private int mWindowHeight = -1;

    private int mRotationDegree = 0;
    private boolean mHorizontallyFlip = false;
    private boolean mVerticallyFlip = false;

    private int mWidthPadding = 0;
    private int mHeightPadding = 0;

    /**
     * EGL client version used both for setEGLContextClientVersion and for the attribute list in
     * ProxyContextFactory; a value of 0 makes the factory pass no attributes.
     */
    private int GL_VERSION = 2;

    /**
     * Context last created by ProxyContextFactory, written on the GL thread; onRender forwards
     * nothing while it is null.
     */
    private EGLContext eglContext;

    /**
     * Adapter through which the renderer reads this view's current state and calls back into it;
     * the getters return live fields, so a setter's change is seen on the next frame drawn.
     */
    private final VideoGLRenderer.VideoGLView mVideoGLView = new VideoGLRenderer.VideoGLView() {

        @Override
        public Context getContext() {
            return MediaGLSurfaceView.this.getContext();
        }

        @Override
        public int getHeightPadding() {
            return mHeightPadding;
        }

        @Override
        public int getRotationDegree() {
            return mRotationDegree;
        }

        @Override
        public int getVideoHeight() {
            return mVideoHeight;
        }

        @Override
        public int getVideoWidth() {
            return mVideoWidth;
        }

        @Override
        public int getWidthPadding() {
            return mWidthPadding;
        }

        @Override
        public boolean isHorizontallyFlip() {
            return mHorizontallyFlip;
        }

        @Override
        public boolean isVerticallyFlip() {
            return mVerticallyFlip;
        }

        @Override
        public void onRender(int textureId) {
            // The listener is copied to a local so a concurrent setOnRenderListener(null) between
            // the check and the call cannot cause a null dereference.
            OnRenderListener listener = mOnRenderListener;
            if (listener != null && eglContext != null) {
                listener.onRender(eglContext, textureId);
            }
        }

        @Override
        public void onSurfaceReady(Surface surface) {
            DebugLog.d(TAG, "----------glSurfaceReady");
            // Storing the surface lets a player set later receive it in setPlayer; a player
            // already present gets it now.
            mSurface = surface;
            if (mPlayer != null) {
                mPlayer.setSurface(mSurface);
            }
        }

        @Override
        public void requestRender() {
            MediaGLSurfaceView.this.requestRender();
        }
    };

    public MediaGLSurfaceView(Context context) {
        super(context);
        init(null);
    }

    public MediaGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(null);
    }

    public MediaGLSurfaceView(Context context, VideoGLRenderer videoGLRenderer) {
        super(context);
        init(videoGLRenderer);
    }

    private void init(VideoGLRenderer videoRenderer) {
        // GLSurfaceView needs the client version, context factory and config chooser before
        // setRenderer, so the renderer is attached last.
        setEGLContextClientVersion(GL_VERSION);
        setEGLContextFactory(new ProxyContextFactory());
        if (videoRenderer == null) {
            videoRenderer = new VideoTextureGLRender();
        }
        videoRenderer.setVideoGLView(mVideoGLView);
        // An alpha renderer needs a translucent surface with an 8-bit alpha channel, placed on
        // top, so its transparent parts show what lies beneath.
        if (videoRenderer instanceof AlphaVideoGLRender) {
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
            setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            setZOrderMediaOverlay(true);
            setZOrderOnTop(true);
        }

        mRenderer = videoRenderer;
        setRenderer(videoRenderer);
        // Frames are drawn only when the renderer calls requestRender through the adapter, not
        // continuously.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        setBackgroundColor(Color.TRANSPARENT);
    }

    private void relayout() {
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            // With the alpha renderer only half of the decoded height is laid out, e.g. a 720x1280
            // video is sized as 720x640.
            int useVideoHeight = mRenderer instanceof AlphaVideoGLRender ? mVideoHeight / 2 : mVideoHeight;
            int[] layoutSize = VideoLayoutHelper.getVideoLayoutSize(getContext(), mLayoutMode,
                    mWindowWidth, mWindowHeight, mVideoWidth, useVideoHeight,
                    mVideoSarNum, mVideoSarDen, mRotationDegree);
            if (layoutSize != null) {
                ViewGroup.LayoutParams params = getLayoutParams();
                if (params != null) {
                    // Layout params are written only when the size differs, which avoids a layout
                    // pass on each repeated setter call; a view without layout params is left as
                    // is.
                    if (layoutSize[0] != params.width || layoutSize[1] != params.height) {
                        params.width = layoutSize[0];
                        params.height = layoutSize[1];
                        setLayoutParams(params);
                    }
                }
            }
        }
    }

    @Override
    public final int getRenderViewType() {
        if (mRenderer instanceof AlphaVideoGLRender) {
            return 3;
        } else {
            return 2;
        }
    }

    @Override
    public boolean hasSurface() {
        return mSurface != null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mRenderer.close();
    }

    @Override
    public void releaseDisplay() {
        if (mPlayer != null) {
            mPlayer.setSurface(null);
        }
        mPlayer = null;
    }

    /**
     * Runs runnable on the GL thread and blocks the caller until it has finished. It must not be
     * called from the GL thread itself, since that thread would then wait on work only it can run.
     */
    public void runOnGLSync(final Runnable runnable) {
        final Object sync = new Object();
        final boolean[] isFinish = new boolean[1];
        Runnable op = new Runnable() {
            public void run() {
                synchronized(sync) {
                    runnable.run();
                    // isFinish[0] is true while the task is pending; clearing it and notifying
                    // under the same lock the waiter holds means the wake-up cannot be missed.
                    isFinish[0] = false;
                    sync.notifyAll();
                }
            }
        };
        // The flag is raised before queueing so the GL thread cannot clear it before it is set.
        isFinish[0] = true;
        queueEvent(op);
        synchronized(sync) {
            while(isFinish[0]) {
                try {
                    sync.wait();
                } catch (InterruptedException e) {
                    DebugLog.e(TAG,"waiting for synchronization failed!");
                }
            }
        }
    }

    @Override
    public void setLayoutMode(int layoutMode) {
        mLayoutMode = layoutMode;
        relayout();
    }

    public void setLutImage(Bitmap bitmap) {
        mRenderer.setLutBitmap(bitmap);
    }

    @Override
    public void setPlayer(IMediaPlayer player) {
        mPlayer = player;
        if (player != null) {
            if (mSurface != null) {
                player.setSurface(mSurface);
            }
            // The surface is passed only once the renderer has provided it; otherwise
            // onSurfaceReady passes it later, so either order works.
            player.setScreenOnWhilePlaying(true, getHolder());
        }
        invalidate();
        requestLayout();
    }

    @Override
    public void setVideoFlip(boolean horizontallyFlip, boolean verticallyFlip) {
        mHorizontallyFlip = horizontallyFlip;
        mVerticallyFlip = verticallyFlip;
        // Flip values are not inputs to the layout size; the renderer reads them through the
        // adapter.
        relayout();
    }

    @Override
    public void setVideoPadding(int widthPadding, int heightPadding) {
        mWidthPadding = widthPadding;
        // Padding does not change the view size, so no relayout happens; the renderer reads it on
        // its next frame.
        mHeightPadding = heightPadding;
    }

    @Override
    public void setVideoRotation(int degree) {
        mRotationDegree = degree;
        relayout();
    }

    @Override
    public void setVideoSampleAspectRatio(int num, int den) {
        mVideoSarNum = num;
        mVideoSarDen = den;
        relayout();
    }

    @Override
    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        relayout();
    }

    @Override
    public void setWindowSize(int width, int height) {
        mWindowWidth = width;
        mWindowHeight = height;
        relayout();
    }

    public class ProxyContextFactory implements EGLContextFactory {

        private int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

        private ProxyContextFactory() {}

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay eGLDisplay,
                                        EGLConfig eGLConfig)
        {
            // Requests a context of version GL_VERSION, e.g. 2 yields an OpenGL ES 2 context,
            // created without a shared context.
            int[] attrib_list = {
                    EGL_CONTEXT_CLIENT_VERSION, GL_VERSION,
                    EGL14.EGL_NONE
            };
            int [] contextAttr = GL_VERSION == 0 ? null : attrib_list;

            // The created context is kept in the outer view so onRender can hand it to the
            // listener.
            eglContext = egl.eglCreateContext(eGLDisplay, eGLConfig, EGL10.EGL_NO_CONTEXT, contextAttr);
            return eglContext;
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display,
                                   EGLContext context) {
            // A failed destroy is logged and raised as a RuntimeException carrying the EGL error
            // text.
            if (!egl.eglDestroyContext(display, context)) {
                DebugLog.e("DefaultContextFactory", "display:" + display + " context: " + context);
                String errorMessage = android.opengl.GLUtils.getEGLErrorString(egl.eglGetError());
                throw new RuntimeException(errorMessage);
            }
        }
    }

    /**
     * Receives each rendered texture id with the EGL context it belongs to; may be null, in which
     * case nothing is forwarded.
     */
    private OnRenderListener mOnRenderListener;
    public void setOnRenderListener(OnRenderListener listener){
        mOnRenderListener = listener;
    }

    public interface OnRenderListener{
        void onRender(EGLContext eglContext,int textureId);
    }
}
