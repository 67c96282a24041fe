/*
 * Wraps a native media core behind a Java object and runs it on two threads of its own: an
 * offscreen GL thread that holds a 1x1 pbuffer EGL context, and an event HandlerThread on which
 * the player is built. Rendering, surface creation, resizing and teardown are handed to the
 * offscreen thread through syncRunCallableInOffscreenThread, which runs the work inline when
 * already on that thread and otherwise blocks on a FutureTask. Touch, gesture and save callbacks
 * are forwarded to native calls or to the background save delegate, whose handler also runs on the
 * offscreen looper. Init and destroy start on the main thread, and mIsInitOffscreenEnv is only
 * written there. Rendering is gated by mIsAllowRender and, outside save mode, paced by the frame
 * limiter kept in mFpsLimiter.
 */
package com.renvozo.mtmvcore.application;

import background.save.BackgroundSaveDelegate;
import background.save.BackgroundSaveDelegate.SaveTask;
import background.save.ErrorResult;
import background.save.FrameSaver;
import background.save.OffscreenRenderThread;
import background.save.OffscreenSurface;
import background.save.SaveHandler;

import app.player.EventHelper;

import app.player.ActivityRecreateTask;

import app.gl.GLRenderThread;
import app.gl.GlTextureView;
import app.gl.ShareGlSurfaceView;

import HashHelpers.MessageFormatter;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.View;

import androidx.annotation.Keep;

import app.ApplicationBase;
import app.log.MediaLog;
import app.task.TaskDispatcher;
import app.thread.ThreadUtils2;

import com.google.android.gms.measurement.internal.U2_2;
import com.renvozo.debug.Logger;
import com.renvozo.flymedia.glx.utils.GlxNativesLoader;
import com.renvozo.flymedia.glx.utils.TimeUtils;
import com.renvozo.media.mtmvcore.AdsorbEventListener;
import com.renvozo.media.mtmvcore.EventListener;
import com.renvozo.media.mtmvcore.MTAudioSilenceDetectionService;
import com.renvozo.media.mtmvcore.MTDetectionService;
import com.renvozo.media.mtmvcore.MTMVConfig;
import com.renvozo.media.mtmvcore.MTPerformanceData;
import com.renvozo.media.mtmvcore.MTPlayerRenderService;
import com.renvozo.media.mtmvcore.MVStatisticsJson;
import com.renvozo.mtmvcore.backend.android.AndroidRenderer;
import com.renvozo.mtmvcore.backend.android.ToggleRenderViewListener;
import com.renvozo.opengl.GLShaderFactory;
import files.FileUtils;
import com.renvozo.utils.system.MemoryUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import app.aldatro.BaseEditorContext;
import app.aldatro.MediaManager;

/**
 * One instance serves as the player's save and action listener and as the offscreen surface the
 * render thread reports back to, so the player, the save delegate and the offscreen thread all
 * call back into the same object and its shared GL ids and EGL handles.
 */
public final class MTMVCoreApplication extends ApplicationBase implements MTMVPlayer.SaveListenerInternal, MTMVPlayer.PlayerActionListener, OffscreenSurface, ErrorResult, FrameSaver {

    // debug info
    private static final String TAG = "MTMVCoreApplication";
    private static final boolean VERBOSE = false;

    /**
     * Rate behind the default limiter period: 1e9 / 30 is about 3.3333334E7 ns, the literal the
     * constructor stores in mFpsLimiter.speed.
     */
    private static final float REFRESH_FRAME_RATE = 30.0f;

    static {
        // Runs once when the class is initialized, so the native library is loaded before any
        // native method below can be called.
        GlxNativesLoader.load();
    }

    /**
     * Built by initPlayer after the EGL environment exists, and set to null inside the teardown
     * callable on the offscreen thread; the render and create callables return -1 when it is null.
     */
    private MTMVPlayer mPlayer = null;

    /**
     * Only checked for null, except in CreateSurfaceAction, which casts it to MediaManager;
     * dispose clears it.
     */
    private ApplicationListener mListener = null;
    private MTDetectionService mDetectionService = null;
    private MVStatisticsJson mStatisticsMonitor = null;
    private GLShaderFactory mShaderFactory = null;
    private MTMVConfig mConfiguration = null;
    private MTAudioSilenceDetectionService audioSilenceDetectionService = null;
    private MTPlayerRenderService playerRenderService = null;
    private static final String THREAD_NAME_EVENT = "MTMVEventThread";

    /**
     * When false, the render callable skips pacing entirely; save mode skips it too, whatever this
     * flag holds.
     */
    private boolean mEnableFPSLimiter = true;
    /**
     * Limiter state read and written only inside callables that run on the offscreen thread: speed
     * is the frame period in ns, nanos the time accrued toward the next frame, and enabled marks
     * that the next frame should only restart the clock.
     */
    private PlaybackState mFpsLimiter;

    /**
     * Enables a glGetError check after each render; it is never set to true by the shown code.
     */
    private boolean mbDebug = false;
    /**
     * Not read by the shown code.
     */
    private boolean mFistRecord = true;

    /**
     * Atomic because setAllowRender writes it on the caller's thread while the render callable
     * reads it on the offscreen thread.
     */
    private final AtomicBoolean mIsAllowRender = new AtomicBoolean(true);
    /**
     * Cast to AndroidRenderer wherever it is used, so only that type may be registered here.
     */
    private ToggleRenderViewListener mToggleRenderViewListener = null;

    /**
     * Created lazily with a single worker, so async init and destroy tasks run one at a time in
     * the order they were submitted.
     */
    private ExecutorService mLifeCyclceThreadPoolExecutor = null;

    /**
     * Reused for every create() call: the caller writes skipWidth and skipHeight and then blocks
     * until the callable has run.
     */
    private CreateSurfaceAction mActionCreate = new CreateSurfaceAction();
    /**
     * Reused by resize(), which fills resizeWidth and resizeHeight before the blocking run on the
     * offscreen thread.
     */
    private ResizeSurfaceAction mActionResizeCallable = new ResizeSurfaceAction();

    /**
     * 进行绘图
     */
    private Callable<Integer> mActionRender = new Callable<Integer>() {
        // Runs on the offscreen thread through render(), returns -1 when rendering is not allowed
        // or the player is gone, and otherwise draws one frame into mFrameBufferId and returns 0.
        @Override
        public Integer call() {

            // Checked again here because setAllowRender may have cleared the flag after render()
            // checked it and before this callable reached the offscreen thread.
            if (!mIsAllowRender.get()) {
                return -1;
            }
            if (mPlayer == null) {
                return -1;
            }

            // Binds the shared framebuffer whose id came through setFrameBufferId, so nativeRender
            // draws into it; it is unbound again after drawing.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId);

            // fps control
            if (!mPlayer.getSaveMode() && mEnableFPSLimiter) {
                // A true enabled flag means the clock was just reset (at construction or after a
                // resize), so that frame only stamps startTime and draws without waiting.
                if (!mFpsLimiter.enabled) {
                    mFpsLimiter.endTime = TimeUtils.nanoTime();
                    // Adds the time since the previous frame to nanos. At 30 fps the period is
                    // 33,333,333 ns, so after 20 ms nanos is 20,000,000 and the loop below waits
                    // out the remaining 13.3 ms.
                    mFpsLimiter.nanos += mFpsLimiter.endTime - mFpsLimiter.startTime;
                    while (mFpsLimiter.nanos < mFpsLimiter.speed) {
                        mFpsLimiter.startTime = mFpsLimiter.endTime;
                        // Remaining wait truncated to whole milliseconds: (33,333,333 -
                        // 20,000,000) / 1,000,000 = 13.
                        final long milliSleep = (long) (mFpsLimiter.speed - mFpsLimiter.nanos) / 1000000;
                        // Sleeps one millisecond less than the gap and lets the loop measure
                        // again, so the last millisecond or less is spent re-reading the clock
                        // rather than sleeping past the deadline.
                        if (milliSleep > 1) {
                            try {
                                // For the 13 ms example this sleeps 12 ms, then the loop adds the
                                // measured time and repeats until nanos reaches the period.
                                Thread.sleep(milliSleep - 1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        mFpsLimiter.endTime = TimeUtils.nanoTime();
                        mFpsLimiter.nanos += mFpsLimiter.endTime - mFpsLimiter.startTime;
                        mFpsLimiter.startTime = mFpsLimiter.endTime;
                    }
                    // Starts the next interval at the moment this frame was released.
                    mFpsLimiter.startTime = mFpsLimiter.endTime;
                    // Keeps the overshoot as credit for the next frame: if nanos reached
                    // 33,500,000, the next frame starts with 166,667 ns already counted.
                    mFpsLimiter.nanos -= mFpsLimiter.speed;
                } else {
                    // First frame after a reset: records the start time and clears the flag, so
                    // the following frame is paced from here.
                    mFpsLimiter.startTime = TimeUtils.nanoTime();
                    mFpsLimiter.enabled = false;
                }
            }

            // Throws RuntimeException if the native object has already been released.
            actionRender();

            // Restores the default framebuffer so later GL work on this thread does not draw into
            // the shared FBO by accident.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            if (mbDebug) {
                int nError = GLES20.glGetError();
                if (nError != 0) {
                    Logger.b(TAG, "opengl env error, render:" + nError, null);
                }
            }

            // 保存模式下不做glFinish
            if(!mPlayer.getSaveMode()) {
                // Waits for the GL commands to finish before the callable returns to the blocked
                // caller of render().
                GLES20.glFinish();
            }
            return 0;
        }
    };

    /**
     * Holds the EGL display, context, surface, the FBO and texture ids and the current size; set
     * up in initNativeResource and cleared in actionDestroyAllResource.
     */
    private OffscreenRenderThread mOffScreenThread;
    /**
     * Used to decide whether the caller is already on the offscreen thread; the sync and async
     * helpers compare Looper.myLooper() against it.
     */
    private Looper mOffscreenLooper;
    /**
     * Null before init and after teardown; every helper that posts to the offscreen thread checks
     * it and gives up when it is null.
     */
    private Handler mHandler;
    /**
     * Written only on the main thread: directly by the sync init and destroy, and through posted
     * runnables by the async ones.
     */
    private boolean mIsInitOffscreenEnv = false;
    private HandlerThread mEventThread;
    private Looper mEventLooper;
    private Handler mEventHandler;
    /**
     * Cleared in actionDestroyAllResource, after which the save callbacks and prepareSave do
     * nothing.
     */
    private BackgroundSaveDelegate mBackgroundSaveDelegate;
    /**
     * Written through setFrameBufferId and set back to 0 by reset(); the render callable binds
     * whatever it holds.
     */
    private int mFrameBufferId = 0;
    private int mTextureId = 0;
    /**
     * EGL10 handle of the offscreen context, stored by setEGLContext during EGL setup and reset to
     * EGL_NO_CONTEXT by reset().
     */
    private EGLContext mMainEGLContext = EGL10.EGL_NO_CONTEXT;
    private android.opengl.EGLContext mAndroidOpenGLEGLContext = EGL14.EGL_NO_CONTEXT;
    /**
     * Id of the offscreen thread, used by releaseGL_stop to run its task inline when called from
     * that thread.
     */
    private long glThreadId;

    /**
     * Created lazily from native on first use and released and cleared during teardown, so a later
     * call after re-init fetches a new one.
     */
    public MTAudioSilenceDetectionService getSilenceDetectionService() {
        if (audioSilenceDetectionService == null) {
            audioSilenceDetectionService = nativeGetSilenceDetectionService();
        }
        return audioSilenceDetectionService;
    }

    /**
     * Empty marker type; only whether a listener is set matters here, and CreateSurfaceAction
     * expects it to be a MediaManager.
     */
    public interface ApplicationListener {
    }

    /**
     * Private so that instances come only from createInstance; the limiter starts in the reset
     * state with a period of about 33.3 ms.
     */
    private MTMVCoreApplication() {
        // 默认按REFRESH_FRAME_RATE（30fps）限帧，单位为纳秒
        PlaybackState fpsLimiter = new PlaybackState();
        fpsLimiter.enabled = true;
        fpsLimiter.startTime = 0L;
        fpsLimiter.endTime = 0L;
        fpsLimiter.nanos = 0L;
        fpsLimiter.speed = 3.3333334E07F;
        mFpsLimiter = fpsLimiter;
    }

    /**
     * Throws RuntimeException once the pointer has been set to 0 at teardown.
     */
    public long getNativeApplication() {
        checkNativeApplication();
        return this.mNativeApplication;
    }

    /**
     * Rounds to the nearest multiple of 16, with a remainder of 8 rounding up: 1080 has remainder
     * 8 and becomes 1088, 1079 has remainder 7 and becomes 1072, 720 stays 720.
     */
    private static int toMultipleOf16(int i) {
        int iMod16 = i % 16;
        if (iMod16 != 0) {
            // Java's % keeps the sign of the dividend, so a negative input has a remainder of zero
            // or below and always takes the lower branch, moving toward zero: -5 becomes 0.
            if (iMod16 > 7) {
                i = 16 - iMod16 + i;
            } else {
                i = i - iMod16;
            }
        }
        return i;
    }

    /**
     * 计算出最适合于做为保存时的输出尺寸（宽高取最接近的16的倍数）
     *
     * @param output_width
     * @param output_height
     * @return
     */
    public static Pair<Integer, Integer> CalculateBestVideoOutputSize(int output_width, int output_height) {
        // Each side is rounded on its own: 1080x1920 gives 1088x1920, and 540x958 gives 544x960.
        int final_output_width = toMultipleOf16(output_width);
        int final_output_height = toMultipleOf16(output_height);
        return new Pair<Integer, Integer>(final_output_width, final_output_height);
    }

    // native层对象的指针，为0表示已释放
    long mNativeApplication;

    /**
     * Pointer getters that initApplication wraps in Java objects; they read the native object made
     * by nativeCreate, so they must run after it.
     */
    private native long getNativeMVStatisticsJson();

    private native long getNativeConfiguration();

    private native long getNativeShaderFactory();

    /**
     * get configuration object
     *
     * @return
     */
    public MTMVConfig getConfiguration() {
        // Null until initNativeResource has run initApplication.
        return mConfiguration;
    }

    public MVStatisticsJson getStatisticsMonitor() {
        return mStatisticsMonitor;
    }

    public GLShaderFactory getGLShaderFactory() {
        return mShaderFactory;
    }

    /**
     * Kept through code shrinking; the service is fetched from native once and cached until
     * teardown stops, releases and clears it.
     */
    @Keep
    public MTDetectionService getDetectionService() {
        if (mDetectionService == null) {
            mDetectionService = nativeGetDetectionService();
        }
        return mDetectionService;
    }

    private native MTDetectionService nativeGetDetectionService();

    public native boolean startDetectionService(String modelPath);

    public native boolean stopDetectionService();

    public native void setDetectionModel(String modelPath);

    public native boolean startSilenceDetectionService();

    public native boolean stopSilenceDetectionService();

    private native MTAudioSilenceDetectionService nativeGetSilenceDetectionService();

    /**
     * Fetched from native on first use and cached; actionDestroyAllResource stops the service,
     * releases it and clears the cache.
     */
    @Keep
    public MTPlayerRenderService getPlayerRenderService() {
        if (playerRenderService == null) {
            playerRenderService = nativeGetPlayerRenderService();
        }
        return playerRenderService;
    }

    private native MTPlayerRenderService nativeGetPlayerRenderService();

    public native boolean startPlayerRenderService();

    public native boolean stopPlayerRenderService();

    private native long getNativePlayer();

    /**
     * Guard for calls that need the native object; it throws once teardown has set the pointer to
     * 0.
     */
    private void checkNativeApplication() {
        if (mNativeApplication != 0) {
            return;
        }
        throw new RuntimeException("NativeApplication is been release");
    }

    /**
     * Wraps the native configuration, statistics and shader factory pointers; nativeCreate must
     * already have run, which initNativeResource makes sure of.
     */
    private void initApplication(Context context) {
        mConfiguration = new MTMVConfig(getNativeConfiguration());
        mConfiguration.setContext(context);
        mStatisticsMonitor = new MVStatisticsJson(getNativeMVStatisticsJson());
        mShaderFactory = new GLShaderFactory(getNativeShaderFactory());
        MemoryUtil.setContext(context);
    }

    public static native Version getVersion();

    /**
     * Still reads the configured MV width; the deprecated setters below ignore their arguments and
     * the getters return 0.
     */
    @Deprecated
    public int getOutput_width() {
        return mConfiguration.getMVSizeWidth();
    }

    @Deprecated
    public void setSurfaceWidth(int mSurfaceWidth) {
    }

    @Deprecated
    public void setSurfaceHeight(int mSurfaceHeight) {
    }

    @Deprecated
    public int getSurfaceWidth() {
        return 0;
    }

    @Deprecated
    public int getSurfaceHeight() {
        return 0;
    }

    /**
     * Filled from GL_MAX_TEXTURE_SIZE during EGL setup; returns 0 before init and after teardown
     * has nulled the offscreen thread.
     */
    public int getMaxTextureSize() {
        if (mOffScreenThread == null) {
            return 0;
        }
        return mOffScreenThread.configAttributes[0];
    }

    /**
     * Clears the context handed to the configuration and to MemoryUtil; called during teardown
     * before the native object is deleted.
     */
    private void destroyNativeContext() {
        mConfiguration.destroyContext();
        MemoryUtil.setContext(null);
    }

    /**
     * Prefers the application context's assets; a null context passes a null AssetManager on to
     * the configuration.
     */
    private void initAssetManager(Context context) {
        AssetManager assetManager = null;
        if (context != null) {
            if (context.getApplicationContext() != null) {
                assetManager = context.getApplicationContext().getAssets();
            } else {
                assetManager = context.getAssets();
            }
        }
        mConfiguration.setAssetManager(assetManager);
    }

    private void destroyAssetManager() {
        mConfiguration.destroyAssetManager();
    }

    /**
     * The cache dir is created if needed and stored in the configuration; teardown reads it back
     * to purge the images folder.
     */
    private void initCacheDir(Context context) {
        mConfiguration.setCacheDir(FileUtils.getAndMkdirsMTMVCacheDir(context));
    }

    private native int getRenderTexture();

    private native int getAudioBufferData(ByteBuffer buffer, int numSamples);

    /* JNI初始化 */
    private native void nativeCreate();

    /**
     * Reached through initOpenGLImplement, on the offscreen thread with the new EGL context
     * current.
     */
    private native void nativeInit(int screenWidth, int screenHeight);

    private native void nativeOnResume();

    private native void nativeOnPause();

    private native void nativeDelete();

    private native void nativeReleaseGL_stop();

    private native void nativeReleaseGL_end();

    /**
     * Called with the skip size by CreateSurfaceAction and with the new size by
     * ResizeSurfaceAction, both on the offscreen thread.
     */
    private native void nativeOnSurfaceChanged(int screenWidth, int screenHeight);

    private native void nativeRender();

    private native void nativeTouchesBegin(int pointId, float x, float y);

    private native void nativeTouchesEnd(int pointId, float x, float y);

    private native void nativeTouchesMove(int[] pointIds, float[] x, float[] y);

    private native void nativeTouchesCancel(int[] pointIds, float[] x, float[] y);

    private native void nativeHandleSingleTap(int i, float v, float v1);

    private native void nativeHandleLongPress(int i, float v, float v1);

    private native void nativeHandleDoubleTap(int i, float v, float v1);

    private native void nativeHandleRotation(int i, float v);

    private native void nativeHandlePan(int i, float v, float v1, float v2, float v3);

    private native void nativeHandlePinch(int i, float v);

    public native static boolean supportsAsyncGLThread();

    /**
     * After the async init this stays false until the posted main-thread runnable has stored the
     * result.
     */
    public boolean isEnableMTMVCore() {
        return mIsInitOffscreenEnv;
    }

    /**
     * Each call gives a new, uninitialized instance; attemptInitAllResource must be called before
     * it can render.
     */
    public static MTMVCoreApplication createInstance() {
        return new MTMVCoreApplication();
    }

    /**
     * 将清屏任务投递到渲染视图的GL线程中执行
     */
    public void asyncForceClearPlayerView(final Runnable runnable) {
        // The listener is the AndroidRenderer. Only ShareGlSurfaceView and GlTextureView are
        // handled. For any other view, or when there is no listener, the runnable is never run.
        ToggleRenderViewListener listener = mToggleRenderViewListener;
        if (listener != null) {
            AndroidRenderer viewHolder = (AndroidRenderer) listener;
            View renderView = viewHolder.view;
            if (renderView != null) {
                // The same task object goes to whichever GL thread owns the view.
                U2_2 clearTask = new U2_2(1, viewHolder, runnable);
                if (renderView instanceof ShareGlSurfaceView) {
                    ((ShareGlSurfaceView) renderView).queueEvent(clearTask);
                    return;
                }
                // For a GlTextureView the task is added straight to its GL thread's event queue
                // while holding the shared thread-manager monitor, and notifyAll wakes that thread
                // to drain the queue.
                if (renderView instanceof GlTextureView) {
                    GLRenderThread.GLThread glThread = ((GlTextureView) renderView).glThread;
                    GLRenderThread.ThreadManager threadManager = GLRenderThread.threadManager;
                    synchronized (threadManager) {
                        glThread.eventQueue.add(clearTask);
                        threadManager.notifyAll();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Replaces any previous listener; only one is held at a time.
     */
    @Override
    public void addToggleRenderViewListener(ToggleRenderViewListener listener) {
        mToggleRenderViewListener = listener;
    }

    /**
     * A null argument always clears the listener; a non-null one clears it only when it is the one
     * currently held.
     */
    @Override
    public void removeToggleRenderViewListener(ToggleRenderViewListener listener) {
        if (listener != null) {
            if (mToggleRenderViewListener != listener) {
                return;
            }
        }
        mToggleRenderViewListener = null;
    }

    /**
     * The player is built on the event looper and registers this instance for its save and action
     * callbacks; it must run after the EGL setup.
     */
    private void initPlayer(Looper eventLooper) {
        mPlayer = new MTMVPlayer(this, eventLooper);
        mPlayer.setOnSaveListenerInternal(this);
        mPlayer.setOnPlayerActionListener(this);

        /* player init complete */
        Logger.c(TAG, "init MTMPlayer finish", null);
    }

    /**
     * Uses the cache dir currently held by the configuration, so it needs an initialized
     * configuration.
     */
    private void purgeFileAtCaches() {
        String cacheDir = mConfiguration.getCacheDir();
        purgeFileAtCaches(cacheDir);
    }

    /**
     * Deletes only the direct children of the images folder under cacheDir; listFiles returns null
     * when the folder is missing, and then nothing happens.
     */
    private void purgeFileAtCaches(String cacheDir) {
        final String imagesCacheDir = androidx.compose.foundation.text2.input.m_2.a(cacheDir, "/images/");
        File folder = new File(imagesCacheDir);
        File[] child = folder.listFiles();

        if (child != null) {
            for (File file : child) {
                if (file.exists()) {
                    try {
                        // A failed delete returns false and is ignored, and so is any exception; a
                        // child folder that still holds files is left as it is, since File.delete
                        // removes only empty folders.
                        file.delete();
                    } catch (Exception e) {
                    }
                }
            }
        }

        Logger.c(TAG, "call purgeFileAtCaches() finish", null);
    }

    public void attemptInitAllResource(final Context context) {
        attemptInitAllResource(context, EGL10.EGL_NO_CONTEXT);
    }

    /**
     * Synchronous init on the main thread, which blocks while the offscreen thread sets up EGL; a
     * second call after success only logs and returns.
     */
    public void attemptInitAllResource(final Context context, final EGLContext sharedContext) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("only call this method in main thread");
        }

        if (mIsInitOffscreenEnv) {
            // 已经初始化了资源，不需要任何处理
            Logger.a(TAG, "Cannot init mtmvcore, it has been initialized, sync");
            return;
        }

        mIsInitOffscreenEnv = initNativeResource(context.getApplicationContext(), sharedContext);
    }

    public interface InitCallback {
    }

    public void attemptInitAllResource(Context context, final InitCallback callback) {
        attemptInitAllResource(context, EGL10.EGL_NO_CONTEXT, callback);
    }

    /**
     * Same as the sync init, but the native and EGL work runs on the single lifecycle executor, so
     * the main thread is not blocked.
     */
    public void attemptInitAllResource(final Context context, final EGLContext sharedContext, final InitCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("only call this method in main thread");
        }

        if (mIsInitOffscreenEnv) {
            Logger.a(TAG, "Cannot init mtmvcore, it has been initialized");
            return;
        }
        if (mLifeCyclceThreadPoolExecutor == null) {
            mLifeCyclceThreadPoolExecutor = Executors.newSingleThreadExecutor(new ThreadUtils2.NamedThreadFactory());
        }

        // 向线程运行任务
        ThreadUtils2.execute(mLifeCyclceThreadPoolExecutor, new Runnable() {
            // Runs on the executor thread; the result is handed back to the main thread, so only
            // the main thread ever writes mIsInitOffscreenEnv.
            @Override
            public void run() {
                final boolean isInitSuccess = initNativeResource(context.getApplicationContext(), sharedContext);
                ThreadUtils2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mIsInitOffscreenEnv = isInitSuccess;
                    }
                });
            }
        });
    }

    /**
     * Order matters: nativeCreate, then the configuration wrappers, then the offscreen thread and
     * its EGL context, then the event thread and the player; it returns true whenever it finishes
     * without throwing.
     */
    private boolean initNativeResource(Context context, EGLContext sharedContext) {
        final long initStartTime = System.currentTimeMillis();
        Logger.a(TAG, "prepare to initNativeResource");

        // Must come first, since initApplication and everything after it read the native object it
        // sets up.
        nativeCreate();
        this.initApplication(context);
        this.initAssetManager(context);
        this.initCacheDir(context);

        // Starting size 720x1280 and dirty set to true, so the resize at the end of the EGL setup
        // always rebuilds the offscreen targets.
        mOffScreenThread = new OffscreenRenderThread("OffscreenThread");
        mOffScreenThread.eglDisplay = EGL10.EGL_NO_DISPLAY;
        mOffScreenThread.eglContext = EGL10.EGL_NO_CONTEXT;
        mOffScreenThread.eglSurface = EGL10.EGL_NO_SURFACE;
        mOffScreenThread.width = 720;
        mOffScreenThread.height = 1280;
        mOffScreenThread.dirty = true;
        mOffScreenThread.configAttributes = new int[1];
        mOffScreenThread.sharedContext = sharedContext;
        Logger.a("MTMVOffscreen", "instantiate the ApplicationThread object");
        mOffScreenThread.application = this;
        mOffScreenThread.start();
        mOffscreenLooper = mOffScreenThread.getLooper();
        glThreadId = mOffScreenThread.getThreadId();
        // Handler bound to the offscreen looper, used by every sync and async helper that targets
        // this thread.
        mHandler = new Handler(mOffscreenLooper);
        Logger.a(TAG, "offscreen thread init complete");

        // The player's callbacks run on this separate looper, so they do not queue behind GL work.
        mEventThread = new HandlerThread(THREAD_NAME_EVENT);
        mEventThread.start();
        mEventLooper = mEventThread.getLooper();
        mEventHandler = new Handler(mEventLooper);
        Logger.a(TAG, "event thread init complete");

        BackgroundSaveDelegate backgroundSaveDelegate = new BackgroundSaveDelegate();
        backgroundSaveDelegate.saveRequested = new AtomicBoolean(false);
        backgroundSaveDelegate.framePending = new AtomicBoolean(false);
        backgroundSaveDelegate.saveTask = new SaveTask(backgroundSaveDelegate);
        // The static save handler is bound to the offscreen looper, so save-task messages run on
        // the GL thread; teardown sets it back to null.
        BackgroundSaveDelegate.saveHandler = new SaveHandler(mOffscreenLooper);
        Logger.c("BackgroundSaveDelegate", "Instantiation BackgroundSaveDelegate object", null);
        mBackgroundSaveDelegate = backgroundSaveDelegate;
        backgroundSaveDelegate.application = this;
        // EGL setup runs on the offscreen thread and blocks the caller, because the context must
        // be made current on the thread that will use it.
        syncRunCallableInOffscreenThread(new Callable<Integer>() {
            @Override
            public Integer call() {
                // 在离屏线程中创建EGL环境和离屏surface
                OffscreenRenderThread thread = mOffScreenThread;
                thread.egl = (EGL10) EGLContext.getEGL();
                EGLDisplay display = thread.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                thread.eglDisplay = display;
                // Failures here throw inside the callable; syncRunCallableInThread catches the
                // ExecutionException and logs it rather than letting it reach the caller.
                if (display == EGL10.EGL_NO_DISPLAY) {
                    throw new RuntimeException("eglGetdisplay failed : " + GLUtils.getEGLErrorString(thread.egl.eglGetError()));
                }
                int[] version = new int[2];
                if (!thread.egl.eglInitialize(display, version)) {
                    throw new RuntimeException("eglInitialize failed : " + GLUtils.getEGLErrorString(thread.egl.eglGetError()));
                }
                // RGBA8888、32位颜色缓冲、OpenGL ES 2.0
                int[] configSpec = {12320, 32, 12321, 8, 12322, 8, 12323, 8, 12324, 8, 12352, 4, 12339, 1, 12344};
                int[] numConfigs = new int[1];
                EGLConfig[] configs = new EGLConfig[1];
                if (!thread.egl.eglChooseConfig(thread.eglDisplay, configSpec, configs, 1, numConfigs)) {
                    throw new RuntimeException("eglChooseConfig failed : "
                            + GLUtils.getEGLErrorString(thread.egl.eglGetError()));
                }
                // EGL_CONTEXT_CLIENT_VERSION = 2
                int[] contextAttribs = {12440, 2, 12344};
                // The context shares GL objects with sharedContext; EGL_NO_CONTEXT, the default
                // from the short overloads, creates an unshared context.
                thread.eglContext = thread.egl.eglCreateContext(thread.eglDisplay, configs[0], thread.sharedContext, contextAttribs);
                // 1x1的pbuffer surface
                int[] surfaceAttribs = {12375, 1, 12374, 1, 12344};
                thread.eglSurface = thread.egl.eglCreatePbufferSurface(thread.eglDisplay, configs[0], surfaceAttribs);
                int glError = GLES20.glGetError();
                if (glError != 0) {
                    Logger.b("MTMVOffscreen", "create surface, cause opengl error:" + glError, null);
                }
                // The pbuffer is the only surface this thread has; without it the context cannot
                // be made current.
                if (thread.eglSurface == null || thread.eglSurface == EGL10.EGL_NO_SURFACE) {
                    throw new RuntimeException("surface was null");
                }
                Logger.c("MTMVOffscreen", "create surface complete", null);
                // From here on, GL calls made on the offscreen thread target this context and
                // pbuffer.
                thread.egl.eglMakeCurrent(thread.eglDisplay, thread.eglSurface, thread.eglSurface, thread.eglContext);
                // Reads the same current context back as an android.opengl handle, so callers of
                // getAndroidOpenGLEGLContext get the EGL14 form.
                android.opengl.EGLContext currentContext = EGL14.eglGetCurrentContext();
                // Builds the offscreen targets at 720x1280 and keeps the texture id, the second
                // value of the returned pair; dispose deletes it later.
                thread.textureId = thread.createOffscreenTargets(thread.width, thread.height).second;
                OffscreenSurface surface = thread.application;
                if (surface != null) {
                    // application was set to this instance above, so this stores both context
                    // handles in mMainEGLContext and mAndroidOpenGLEGLContext.
                    surface.setEGLContext(thread.eglContext, currentContext);
                }
                Logger.c("MTMVOffscreen", "Set the eglContext in order to share it", null);
                surface = thread.application;
                if (surface != null) {
                    // Goes to nativeInit(720, 1280) while the new context is current.
                    surface.initOpenGLImplement(thread.width, thread.height, thread.eglContext);
                    Logger.c("MTMVOffscreen", "initOpenGLImplement", null);
                }
                // Fills configAttributes[0], the value getMaxTextureSize returns.
                GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, thread.configAttributes, 0);
                // 要放到EGL环境创建之后进行，因为依赖了gl资源
                resize(720, 1280);
                return 0;
            }
        });
        initPlayer(mEventLooper);
        Logger.a(TAG, "Instantiation BackgroundSaveDelegate object complete");

        // The save delegate needs the player, which exists only from this point on.
        mBackgroundSaveDelegate.mtmvPlayer = mPlayer;

        // With a listener set, a log-only runnable is queued on the offscreen thread and runs
        // after work already queued there.
        if (this.mListener != null) {
            this.runRunnableInOffscreenThread(new Runnable() {
                @Override
                public void run() {
                    MediaLog.d("MTMediaManager", "onApplicationCreated");
                    Logger.c(TAG, "onApplicationCreated callback", null);
                }
            });
        }

        final long initEndTime = System.currentTimeMillis();
        Logger.c(TAG, "init nativeResource finish," + mNativeApplication + ", " + (initEndTime - initStartTime), null);
        return true;
    }

    /**
     * Called on the main thread, at most once per destroy request, whether teardown finishes or
     * times out.
     */
    public interface DestroyCallback {
        void onDestroyFinish();
    }

    /**
     * Public so the timeout runnable and the teardown task can clear or read it; null when no
     * destroy is in progress.
     */
    public DestroyTimeoutRunnable mDestroyMTMVCoreRunnable = null;

    /**
     * 将执行MTMVCore销毁任务
     *
     * @param callback
     */
    public void destroyAllResource(final DestroyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("only call this method in main thread");
        }

        // Without init the callback runs at once on the main thread, so callback must not be null
        // here.
        if (!mIsInitOffscreenEnv) {
            // 已经回收了资源，不需要任何处理
            Logger.a(TAG, "Cannot be destroyed without initialization native resource");
            callback.onDestroyFinish();
            return;
        }

        mDestroyMTMVCoreRunnable = new DestroyTimeoutRunnable();
        mDestroyMTMVCoreRunnable.active = true;
        mDestroyMTMVCoreRunnable.callback = callback;
        // The timeout thread is created once and reused by later destroy requests.
        if (mTimeoutThread == null || mTimeoutHandler == null) {
            mTimeoutThread = new HandlerThread("MVTimeOutThread");
            mTimeoutThread.start();
            mTimeoutHandler = new Handler(mTimeoutThread.getLooper());
        }
        // After TIMEOUT_LIFE_CYCLE ms (10 s by default) the runnable runs with active still true,
        // which logs the timeout and marks the core as uninitialized.
        mTimeoutHandler.postDelayed(mDestroyMTMVCoreRunnable, TIMEOUT_LIFE_CYCLE);

        if (mLifeCyclceThreadPoolExecutor == null) {
            mLifeCyclceThreadPoolExecutor = Executors.newSingleThreadExecutor(new ThreadUtils2.NamedThreadFactory());
        }
        // 向线程运行任务
        ThreadUtils2.execute(mLifeCyclceThreadPoolExecutor, new Runnable() {
            // Runs on the lifecycle executor, after any init task queued earlier on the same
            // single thread.
            @Override
            public void run() {
                actionDestroyAllResource();
                // The field may already be null if the timeout fired first and the main thread
                // cleared it; then nothing more happens here.
                final DestroyTimeoutRunnable timeoutRunnable = mDestroyMTMVCoreRunnable;
                if (mTimeoutHandler != null && timeoutRunnable != null) {
                    // Cancels the pending timeout so that it does not run a second time after the
                    // normal completion.
                    mTimeoutHandler.removeCallbacks(timeoutRunnable);
                }
                if (timeoutRunnable != null) {
                    timeoutRunnable.active = false;
                    timeoutRunnable.run(); // 直接执行超时任务，以便重置初始化状态
                }
                Logger.a(TAG, "executeMTMVCoreLifeCycleTask complete");
            }
        });
    }


    /**
     * Static, so the value applies to every instance and to every destroy request made after it is
     * set.
     */
    public static long TIMEOUT_LIFE_CYCLE = 10000;
    private Handler mTimeoutHandler;
    private HandlerThread mTimeoutThread;

    /**
     * 设置MVCore销毁超时等待时间，单位为毫秒（ms），超时之后初始化状态会被强制设为false，表明没有初始化
     *
     * @param fail_timeout
     */
    public static void setTimeoutLifeCycle(long fail_timeout) {
        TIMEOUT_LIFE_CYCLE = fail_timeout;
    }

    /**
     * Runs its work on the main thread; it is used both as the delayed timeout and as the
     * completion step, and active tells the two apart.
     */
    public final class DestroyTimeoutRunnable implements Runnable {
        public boolean active = false;
        public DestroyCallback callback = null;

        @Override
        public void run() {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Still true only when the delayed post fired before teardown finished.
                    if (active) {
                        Logger.b(TAG, "MTMVCore Destroy fail, timeout", null);
                    }
                    MTMVCoreApplication application = MTMVCoreApplication.this;
                    application.mDestroyMTMVCoreRunnable = null;
                    application.mIsInitOffscreenEnv = false;
                    DestroyCallback destroyCallback = callback;
                    // The callback is taken and cleared before it is called, so when a timeout and
                    // the completion both run this object, onDestroyFinish is delivered once.
                    callback = null;
                    if (destroyCallback != null) {
                        destroyCallback.onDestroyFinish();
                    }
                }
            });
        }
    }

    /**
     * Tears down in dependency order: stop rendering and the player, detach the save delegate,
     * stop the event thread and services, free native resources on the GL thread, purge caches,
     * then stop the GL thread; it always returns true.
     */
    public boolean actionDestroyAllResource() {
        Logger.c(TAG, "prepare to destroyAllResource", null);
        final long startReleaseAllResourceTime = System.currentTimeMillis();

        // Done first, so render callables already queued return -1 and the view is paused before
        // the player stops.
        setAllowRender(false);
        // 0、关闭渲染模式
        if (mToggleRenderViewListener != null) {
            mToggleRenderViewListener = null;
        }

        // 1、停止播放器SDK
        if (mPlayer != null) {
            // The player is stopped here, but the field is only cleared inside the teardown
            // callable on the offscreen thread.
            mPlayer.stopAndRelease(false);
        }

        BackgroundSaveDelegate saveDelegate = mBackgroundSaveDelegate;
        if (saveDelegate != null) {
            // Taken under the same lock as the save callbacks, so a save that is starting or
            // ending cannot interleave with the detach.
            synchronized (BackgroundSaveDelegate.lock) {
                saveDelegate.saveRequested.set(false);
                saveDelegate.framePending.set(false);
                // 257：后台保存消息
                BackgroundSaveDelegate.saveHandler.removeMessages(257);
                BackgroundSaveDelegate.saveHandler = null;
                saveDelegate.mtmvPlayer = null;
                saveDelegate.application = null;
                Logger.c("BackgroundSaveDelegate", "onDestroyAllResources", null);
            }
            mBackgroundSaveDelegate = null;
        }

        // 2、释放handler和线程资源
        if (mEventHandler != null) {
            // Drops queued event-thread work before the looper quits.
            mEventHandler.removeCallbacksAndMessages(null);
            mEventHandler = null;
            Logger.a(TAG, "release event thread handler and reset obj to null");
        }
        if (mEventThread != null) {
            // quit() then join() waits for the event thread to exit before the native objects it
            // may call are freed.
            mEventThread.quit();
            try {
                mEventThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Logger.d(TAG, "EventThread.join(), InterruptedException e:" + e.toString());
            }
            mEventThread = null;
        }

        if (mDetectionService != null) {
            // Each service is stopped natively and then released, and the cache is cleared so that
            // a later init fetches a new one.
            stopDetectionService();
            mDetectionService.release();
            mDetectionService = null;
        }
        if (audioSilenceDetectionService != null) {
            stopSilenceDetectionService();
            audioSilenceDetectionService.release();
            audioSilenceDetectionService = null;
        }

        if (playerRenderService != null) {
            stopPlayerRenderService();
            playerRenderService.release();
            playerRenderService = null;
        }

        // 3、销毁MVCore的资源
        final String cacheDir = mConfiguration.getCacheDir();
        // The asset manager and context are detached before the native object is deleted in the
        // callable below.
        destroyAssetManager();
        destroyNativeContext();

        if (mNativeApplication != 0) {
            // dispose throws unless it runs on the offscreen looper, so it is run synchronously
            // there; the pointer is set to 0 only after it and the config teardown are done.
            syncRunCallableInOffscreenThread(new Callable<Integer>() {
                @Override
                public Integer call() {
                    dispose();
                    mConfiguration.destroyMTMVConfigInstance();

                    MTMVCoreApplication.this.mPlayer = null;
                    // From here on checkNativeApplication and actionRender throw, and
                    // isNativeReleased returns true.
                    mNativeApplication = 0;
                    Logger.c(TAG, "mNativeApplication = 0", null);
                    return 0;
                }
            });
        }

        // 4、清理无用的文件缓存
        purgeFileAtCaches(cacheDir);

        // 5、释放GL线程
        if (mHandler != null) {
            // Cleared before the thread quits, so later sync or async calls log and return instead
            // of posting to a dead looper.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mOffScreenThread != null) {
            mOffScreenThread.dirty = true;
            // dirty is set first so that a rebuilt thread state would not skip the FBO reset;
            // quit() and join() then wait for the GL thread to end.
            mOffScreenThread.quit();
            try {
                mOffScreenThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Logger.d(TAG, "OffScreenThread.join(), InterruptedException e:" + e.toString());
            }
            mOffScreenThread = null;
            Logger.a(TAG, "quit offscreen thread and reset obj to null");
        }

        final long endReleaseAllResourceTime = System.currentTimeMillis();
        Logger.c(TAG, "destroyAllResource complete, time:" + (endReleaseAllResourceTime - startReleaseAllResourceTime), null);
        return true;
    }

    /**
     * 同步释放所有的资源，只能在UI线程中调用
     */
    public boolean destroyAllResource() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("only call this method in main thread");
        }

        if (!mIsInitOffscreenEnv) {
            Logger.a(TAG, "Cannot be destroyed without initialization native resource");
            return false;
        }

        boolean isFinish = actionDestroyAllResource();
        mIsInitOffscreenEnv = !isFinish;
        Logger.a(TAG, "destroyAllResource sync");
        return isFinish;
    }

    public int getFrameBufferId() {
        return mFrameBufferId;
    }

    public MTPerformanceData getPerformanceData() {
        if (mPlayer == null) {
            Logger.b(TAG, "MTMVPlay is been release", null);
            return null;
        }
        return mPlayer.getPerformanceData();
    }

    @Deprecated
    public MTMVPlayer getPlayer() {
        return mPlayer;
    }

    /**
     * Returns a new weak reference on each call, or null once the player has been released.
     */
    public WeakReference<MTMVPlayer> getWeakRefPlayer() {
        if (mPlayer == null) {
            Logger.b(TAG, "MTMVPlay is been release", null);
            return null;
        }
        return new WeakReference<MTMVPlayer>(mPlayer);
    }

    public boolean isNativeReleased() {
        return mNativeApplication == 0;
    }

    public static native String getVersionString();

    public ApplicationListener getListener() {
        return mListener;
    }

    public void setListener(ApplicationListener listener) {
        mListener = listener;
    }

    @Override
    public void onPaused() {
    }

    public void onResumed() {
    }

    /**
     * Touch input is passed straight to native on the calling thread, with no hop to the offscreen
     * thread and no release check.
     */
    @Override
    public void touchDown(int id, float x, float y) {
        nativeTouchesBegin(id, x, y);
    }

    @Override
    public void touchUp(int id, float x, float y) {
        nativeTouchesEnd(id, x, y);
    }

    @Override
    public void touchMove(int[] ids, float[] xs, float[] ys) {
        nativeTouchesMove(ids, xs, ys);
    }

    @Override
    public void touchCancel(int[] ids, float[] xs, float[] ys) {
        nativeTouchesCancel(ids, xs, ys);
    }

    /**
     * Gesture callbacks, like touches, forward their arguments to native unchanged.
     */
    @Override
    public void handleSingleTap(int i, float v, float v1) {
        nativeHandleSingleTap(i, v, v1);
    }

    @Override
    public void handleLongPress(int i, float v, float v1) {
        nativeHandleLongPress(i, v, v1);
    }

    @Override
    public void handleDoubleTap(int i, float v, float v1) {
        nativeHandleDoubleTap(i, v, v1);
    }

    @Override
    public void handleRotation(int i, float v) {
        nativeHandleRotation(i, v);
    }

    @Override
    public void handlePan(int i, float v, float v1, float v2, float v3) {
        nativeHandlePan(i, v, v1, v2, v3);
    }

    @Override
    public void handlePinch(int i, float v) {
        nativeHandlePinch(i, v);
    }

    /**
     * Marks a frame as pending and posts the save task, message 257, to the offscreen looper; with
     * no handler, after teardown, it only logs the state.
     */
    @Override
    public void onSaveBegan(MTMVPlayer player) {
        Logger.c(TAG, "OnSaveBegan receive!!!", null);
        BackgroundSaveDelegate saveDelegate = mBackgroundSaveDelegate;
        if (saveDelegate != null) {
            synchronized (BackgroundSaveDelegate.lock) {
                Logger.c("BackgroundSaveDelegate", "background save mode, onSaveBegan, " + System.currentTimeMillis(),
                        null);
                if (BackgroundSaveDelegate.saveHandler != null) {
                    saveDelegate.framePending.set(true);
                    // 257：后台保存消息
                    Message message = BackgroundSaveDelegate.saveHandler.obtainMessage(257, saveDelegate.saveTask);
                    BackgroundSaveDelegate.saveHandler.sendMessageDelayed(message, 0L);
                    Logger.c("BackgroundSaveDelegate", "save video file start now", null);
                } else {
                    Logger.c("BackgroundSaveDelegate",
                            "background save mode, cannot bagin save, mOffscreenHandler:" + BackgroundSaveDelegate.saveHandler
                            + ", mSaving:" + saveDelegate.framePending.get() + ", prepareSave:" + saveDelegate.saveRequested.get(),
                            null);
                }
            }
        }
    }

    /**
     * Removes any queued save message and clears both flags under the lock, so a save task that
     * has not run yet will not start.
     */
    @Override
    public void onSaveCanceled(MTMVPlayer player) {
        Logger.c(TAG, "OnSaveCanceled receive!!!", null);
        BackgroundSaveDelegate saveDelegate = mBackgroundSaveDelegate;
        if (saveDelegate != null) {
            synchronized (BackgroundSaveDelegate.lock) {
                Logger.c("BackgroundSaveDelegate",
                        "background save mode, onSaveCanceled, threadName:" + System.currentTimeMillis(), null);
                Handler offscreenHandler = BackgroundSaveDelegate.saveHandler;
                if (offscreenHandler != null) {
                    offscreenHandler.removeMessages(257);
                }
                saveDelegate.saveRequested.set(false);
                saveDelegate.framePending.set(false);
                Logger.c("BackgroundSaveDelegate", "save video file canceled", null);
            }
        }
    }

    /**
     * Same cleanup as a cancel: removes queued save messages and clears both flags under the
     * shared lock.
     */
    @Override
    public void onSaveEnded(MTMVPlayer player) {
        Logger.c(TAG, "OnSaveEnded receive!!!", null);
        BackgroundSaveDelegate saveDelegate = mBackgroundSaveDelegate;
        if (saveDelegate != null) {
            synchronized (BackgroundSaveDelegate.lock) {
                Logger.c("BackgroundSaveDelegate", "background save mode, onSaveEnded" + System.currentTimeMillis(),
                        null);
                Handler offscreenHandler = BackgroundSaveDelegate.saveHandler;
                if (offscreenHandler != null) {
                    offscreenHandler.removeMessages(257);
                }
                saveDelegate.saveRequested.set(false);
                saveDelegate.framePending.set(false);
                Logger.c("BackgroundSaveDelegate", "save video file complete now", null);
            }
        }
    }

    @Override
    public void onSaveFrameAvailable(MTMVPlayer player, int pts) {

    }

    @Override
    public void onSaveSegmentReady(MTMVPlayer player, String pathName) {
        Logger.c(TAG, "onSaveSegmentReady receive!!!" + pathName, null);
    }

    @Override
    public void onSaveSegmentComplete(MTMVPlayer player) {
        Logger.c(TAG, "onSaveSegmentComplete receive!!!", null);
    }

    /**
     * Locks this instance rather than the delegate lock; it is false once the delegate has been
     * detached.
     */
    @Override
    public synchronized boolean isBackgroundSaving() {
        return mBackgroundSaveDelegate != null && mBackgroundSaveDelegate.hasPendingFrame();
    }

    /**
     * Checks the flag before the hop to skip queuing when rendering is off, then blocks until the
     * offscreen thread has drawn the frame.
     */
    @Override
    public void render() {
        if (!mIsAllowRender.get()) {
            return;
        }
        syncRunCallableInOffscreenThread(mActionRender);
    }

    /**
     * Forwarded straight to native on the calling thread.
     */
    @Override
    public void pause() {
        nativeOnPause();
    }

    @Override
    public void resume() {
        nativeOnResume();
    }

    /**
     * The render callable binds this id before each frame, so a new value takes effect on the next
     * render.
     */
    @Override
    public void setFrameBufferId(int frameBufferId) {
        this.mFrameBufferId = frameBufferId;
    }

    @Override
    public void setTextureId(int textureId) {
        this.mTextureId = textureId;
    }

    /**
     * Called from dispose through the offscreen thread's application field; it clears the shared
     * EGL handles and GL ids kept on this instance.
     */
    @Override
    public void reset() {
        setEGLContext(EGL10.EGL_NO_CONTEXT, EGL14.EGL_NO_CONTEXT);
        mFrameBufferId = 0;
        mTextureId = 0;
        Logger.a(TAG, "onDestroy: reset all shared opengl variables");
    }

    @Override
    public void setEGLContext(EGLContext mainEGLContext, android.opengl.EGLContext rendererEGLContext) {
        this.mMainEGLContext = mainEGLContext;
        this.mAndroidOpenGLEGLContext = rendererEGLContext;
    }

    @Override
    public EGLContext getEGLContext() {
        return mMainEGLContext;
    }

    @Override
    public int getTextureId() {
        return mTextureId;
    }

    /**
     * Only records the flag; the FBO is rebuilt on the next resize that passes the check, and
     * nothing happens before init or after teardown.
     */
    @Override
    public void requestResetFboInOffscreenGlEnv(boolean isDirty) {
        if (mHandler == null || mOffScreenThread == null) {
            return;
        }
        mOffScreenThread.dirty = isDirty;
    }

    /**
     * Renders on the calling thread with no FBO binding, no pacing and no allow-render check; it
     * throws after release and otherwise returns true.
     */
    @Override
    public boolean saveCurrentFrame() {
        actionRender();
        return true;
    }

    /**
     * Every native draw goes through here, so all of them fail with RuntimeException once the
     * native object is gone.
     */
    public void actionRender() {
        checkNativeApplication();
        nativeRender();
    }

    /**
     * Marks a save as requested under the delegate lock; it throws if the player is missing or a
     * frame is already pending, and does nothing when there is no delegate.
     */
    public void prepareSave(boolean isBackgroundSaving) {
        BackgroundSaveDelegate saveDelegate = mBackgroundSaveDelegate;
        if (saveDelegate != null) {
            synchronized (BackgroundSaveDelegate.lock) {
                if (saveDelegate.mtmvPlayer == null) {
                    throw new RuntimeException("cannot prepare save, mtmvplayer object is null");
                }
                Logger.a("BackgroundSaveDelegate", "prepareSave");
                if (saveDelegate.hasPendingFrame()) {
                    throw new RuntimeException("cannot start save action, background save already started");
                }
                saveDelegate.saveRequested.set(true);
                Logger.c("BackgroundSaveDelegate", "prepareSave, set prepareSave status true", null);
            }
        }
    }

    /**
     * Stores the skip size on the shared action and runs it synchronously on the offscreen thread.
     */
    @Override
    public void create(int skipWidth, int skipHeight) {
        mActionCreate.skipWidth = skipWidth;
        mActionCreate.skipHeight = skipHeight;
        syncRunCallableInOffscreenThread(mActionCreate);
    }

    /**
     * Clears the surface at the offscreen thread's current size, notifies the editor through its
     * event helper, then passes the skip size to native.
     */
    public final class CreateSurfaceAction implements Callable<Integer> {
        public int skipWidth = 0;
        public int skipHeight = 0;

        @Override
        public Integer call() {
            int finalSurfaceWidth = mOffScreenThread.width;
            int finalSurfaceHeight = mOffScreenThread.height;
            Logger.c(TAG, MessageFormatter.format(finalSurfaceWidth, finalSurfaceHeight, "create(), width:", ", height:"), null);

            GLES20.glViewport(0, 0, finalSurfaceWidth, finalSurfaceHeight);
            GLES20.glClearColor(0, 0, 0, 1);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // Waits for the clear to finish before the callable goes on.
            GLES20.glFinish();

            if (mPlayer == null) {
                Logger.b(TAG, "player is release, cannot actionCreate", null);
                return -1;
            }
            if (mListener != null) {
                // Assumes the listener is a MediaManager; any other type makes this cast throw
                // ClassCastException.
                MediaManager mediaManager = (MediaManager) mListener;
                MediaLog.d("MTMediaManager", "onPlayerViewCreated");
                BaseEditorContext editorContext = mediaManager.editor;
                if (editorContext != null) {
                    EventHelper eventHelper = editorContext.player.eventHelper;
                    // The recreate task is created once per event helper and the same instance is
                    // dispatched each time.
                    if (eventHelper.activityRecreateTask == null) {
                        eventHelper.activityRecreateTask = new ActivityRecreateTask(eventHelper, 0);
                    }
                    TaskDispatcher.dispatch(eventHelper.activityRecreateTask);
                }
            }
            nativeOnSurfaceChanged(skipWidth, skipHeight);
            return 0;
        }
    }

    /**
     * Runs on the offscreen thread: informs native of the new size, resets the limiter, clears the
     * viewport, then resizes the thread's offscreen targets.
     */
    public final class ResizeSurfaceAction implements Callable<Integer> {
        public int resizeWidth;
        public int resizeHeight;

        @Override
        public Integer call() {
            final int surfaceWidth = this.resizeWidth;
            final int surfaceHeight = this.resizeHeight;

            nativeOnSurfaceChanged(surfaceWidth, surfaceHeight);
            // 尺寸变化后重置限帧状态
            mFpsLimiter.nanos = 0;
            // With enabled true, the next render only stamps the start time instead of waiting on
            // time accrued at the old size.
            mFpsLimiter.enabled = true;

            GLES20.glViewport(0, 0, this.resizeWidth, this.resizeHeight);
            GLES20.glClearColor(0, 0, 0, 1);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glFinish();

            // Done last, so the offscreen thread's stored width and height still held the old size
            // while the steps above ran.
            mOffScreenThread.resize(surfaceWidth, surfaceHeight);
            return 0;
        }
    }

    /**
     * Does nothing before init; otherwise it runs the resize only when the size changes or dirty
     * is set. Asking for 720x1280 twice with dirty false returns on the second call.
     */
    @Override
    public void resize(int screenWidth, int screenHeight) {
        if (mHandler == null) {
            return;
        }
        boolean isResetFbo = mOffScreenThread.width != screenWidth ||
                mOffScreenThread.height != screenHeight || mOffScreenThread.dirty;
        if (!isResetFbo) {
            // 不需要调整FBO，直接退出就好了
            return;
        }

        mActionResizeCallable.resizeWidth = screenWidth;
        mActionResizeCallable.resizeHeight = screenHeight;
        syncRunCallableInOffscreenThread(mActionResizeCallable);
    }

    /**
     * The size goes to native; the context argument is not passed on.
     */
    @Override
    public void initOpenGLImplement(int output_width, int output_height, EGLContext sharedContext) {
        nativeInit(output_width, output_height);
    }

	/**
	 * Set during EGL setup from EGL14.eglGetCurrentContext and back to EGL_NO_CONTEXT by reset().
	 */
	public android.opengl.EGLContext getAndroidOpenGLEGLContext() {
    	return mAndroidOpenGLEGLContext;
	}

	/**
	 * False both before init and when called from any other thread.
	 */
	public boolean isInOffscreenThread()  {
        if (this.mOffscreenLooper == null) {
            Logger.d(TAG, "GL environment is not exist");
            return false;
        }
        return Looper.myLooper() == this.mOffscreenLooper;
    }

    /**
     * Marks the offscreen targets dirty and rebuilds them at the current size, either queued
     * (isBlockRun false) or blocking until done (true).
     */
    public void forceResetFboInOffscreenGlEnv(boolean isBlockRun) {
        if ((mHandler == null) ||
                mOffScreenThread == null) {
            // 离屏环境不存在，直接退出
            return;
        }

        if (!isBlockRun) {
            runRunnableInOffscreenThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the offscreen thread, since teardown may have run between
                    // posting and execution.
                    if ((mHandler == null) ||
                            mOffScreenThread == null) {
                        // 离屏环境不存在，直接退出
                        return;
                    }
                    mOffScreenThread.dirty = true;
                    mOffScreenThread.resize(mOffScreenThread.width, mOffScreenThread.height);
                    Logger.c("MTMVOffscreen", "forceResetFbo", null);
                }
            });
        }else {
            syncRunCallableInOffscreenThread(new Callable<Integer>() {
                @Override
                public Integer call() {
                    mOffScreenThread.dirty = true;
                    mOffScreenThread.resize(mOffScreenThread.width, mOffScreenThread.height);
                    Logger.c("MTMVOffscreen", "forceResetFbo", null);
                    return 0;
                }
            });
        }
    }

    /**
     * Runs the callable on the looper's thread: inline when already there, else posted as a
     * FutureTask and waited for. It returns null when the handler is missing or the callable ran
     * inline, and after any exception, which is only logged.
     */
    public <T> T syncRunCallableInThread(Callable<T> callable, Handler handler, Looper looper, String threadName) {
        if (handler == null || looper == null) {
            Logger.b(TAG, "handler object in " + threadName + " thread not initialized yet, sync func", null);
            return null;
        }

        // Running inline avoids posting to this thread's own queue and then waiting for it, which
        // would never complete.
        if (Looper.myLooper() == looper) {
            // 1、当前已在目标线程，直接运行；
            try {
                callable.call();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.d(TAG, "syncRunCallableInThread " + threadName + " exception, e:" + e.toString());
            }
            return null;
        }

        FutureTask<T> futureTask = new FutureTask<T>(callable);
        // 2、否则，提交到目标线程并等待结果
        handler.post(futureTask);

        T res = null;
        try {
            // Blocks with no timeout, so the target thread must not itself be waiting on the
            // calling thread.
            res = futureTask.get();
            return res;
        } catch (ExecutionException e) {
            e.printStackTrace();
            Logger.d(TAG, "syncRunCallableInThread " + threadName + " ExecutionException:" + e.toString());
        } catch (InterruptedException e) {
            e.printStackTrace();
            Logger.d(TAG, "syncRunCallableInThread " + threadName + " InterruptedException:" + e.toString());
        }
        return res;
    }

    /**
     * Callers get no result back from this wrapper; the callable's return value is dropped.
     */
    public void syncRunCallableInOffscreenThread(Callable<Integer> callable) {
        syncRunCallableInThread(callable, mHandler, mOffscreenLooper, "MTOffscreen");
    }

    public void syncRunCallableInEventThread(Callable<Integer> callable) {
        syncRunCallableInThread(callable, mEventHandler, mEventLooper, "MTMVEvent");
    }

    /**
     * Async counterpart: runs inline on the offscreen thread, otherwise posts without waiting, and
     * only logs when the handler is gone.
     */
    public void runRunnableInOffscreenThread(final Runnable runnable) {
        if (mHandler == null || mOffscreenLooper == null) {
            Logger.b(TAG, "handler object in offsreen thread not initialized yet, async func", null);
            return;
        }

        if (Looper.myLooper() == mOffscreenLooper) {
            // 1、已经在线程里了，直接回调；
            runnable.run();
        } else {
            // 2、否则，提交到离屏线程
            mHandler.post(runnable);
        }
    }

    /**
     * 释放GL相关
     *
     */
    public void releaseGL_stop() {

        // A local lock and a one-element flag let the caller wait until the native release has run
        // on the GL thread.
        final Object lock = new Object();
        final boolean[] done = {false};
        final Runnable releaseTask = new Runnable() {
            @Override
            public void run() {
                nativeReleaseGL_stop();
                synchronized (lock) {
                    done[0] = true;
                    lock.notify();
                }
            }
        };
        // On the GL thread itself the task runs directly, since waiting for a post to this thread
        // would never return.
        if (glThreadId == Thread.currentThread().getId()) {
            releaseTask.run();
            return;
        }

        runRunnableInOffscreenThread(releaseTask);

        synchronized (lock) {
            // The while loop re-checks done, so a spurious wakeup does not end the wait early.
            while (!done[0]) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Offscreen-thread-only teardown, in order: native GL release, native delete, GL object
     * deletion while the context is still current, then EGL surface, context and display teardown.
     */
    public void dispose() {
        if (Looper.myLooper() != mOffscreenLooper) {
            throw new RuntimeException("only allow call this method in gl thread");
        }

        final long startRealeaseTime = System.currentTimeMillis();
        /* remove listener */
        if (mListener != null) {
            MediaLog.d("MTMediaManager", "onApplicationDestroyed");
            mListener = null;
            Logger.c(TAG, "dispose(), reset listener to null", null);
        }

        /* release gl resources */
        nativeReleaseGL_end();

        /* delete native resource */
        nativeDelete();
        Logger.c(TAG, "nativeDestroyOnGL() finish now", null);

        // The framebuffer and texture are deleted while the context is still current, before any
        // EGL handle is destroyed.
        int[] text = new int[1];
        int[] shareFrame = new int[1];
        shareFrame[0] = mOffScreenThread.frameBufferId;
        GLES20.glDeleteFramebuffers(1, shareFrame, 0);
        text[0] = mOffScreenThread.textureId;
        GLES20.glDeleteTextures(1, text, 0);
        Logger.c("MTMVOffscreen", "releaseFBOAndTexture now, mFrameBufferId:" + mOffScreenThread.frameBufferId +
                ", mTextureId:" + mOffScreenThread.textureId, null);
        mOffScreenThread.frameBufferId = 0;
        mOffScreenThread.textureId = 0;

        // Skipped when the display was never obtained; the handles are reset below either way.
        if (mOffScreenThread.eglDisplay != EGL10.EGL_NO_DISPLAY) {
            EGL10 mEGL = mOffScreenThread.egl;
            mEGL.eglDestroySurface(mOffScreenThread.eglDisplay, mOffScreenThread.eglSurface);
            Logger.c("MTMVOffscreen", "release eglSurface", null);
            mEGL.eglDestroyContext(mOffScreenThread.eglDisplay, mOffScreenThread.eglContext);
            Logger.c("MTMVOffscreen", "release eglContext", null);
            // Unbinds the context from this thread before the display is terminated.
            mEGL.eglMakeCurrent(mOffScreenThread.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            mEGL.eglTerminate(mOffScreenThread.eglDisplay);
            Logger.c("MTMVOffscreen", "terminate eglDisplay", null);
        }
        mOffScreenThread.eglDisplay = EGL10.EGL_NO_DISPLAY;
        mOffScreenThread.eglSurface = EGL10.EGL_NO_SURFACE;
        mOffScreenThread.eglContext = EGL10.EGL_NO_CONTEXT;

        /* destroy opengl implement */
        if (mOffScreenThread.application != null) {
            // application is this instance, so this clears mMainEGLContext,
            // mAndroidOpenGLEGLContext and both shared ids.
            mOffScreenThread.application.reset();
        }
        mOffScreenThread.application = null;
        Logger.c("MTMVOffscreen", "destroy offscreen thread opengl resources complete", null);

        final long endReleaseAllResourceTime = System.currentTimeMillis();
        Logger.c(TAG, "dispose() complete, mNativeApplication:" + this.mNativeApplication + "," +
                (endReleaseAllResourceTime - startRealeaseTime), null);
    }

    /**
     * Read on each render, so a change applies from the next frame.
     */
    public void setEnableFPSLimiter(boolean enableFPSLimiter) {
        this.mEnableFPSLimiter = enableFPSLimiter;
    }

    public void setAllowRender(boolean isAllowRender) {
        // While a background save has a pending frame, a request to enable rendering is turned
        // into a disable. The listener is the AndroidRenderer.
        if (isAllowRender && isBackgroundSaving()) {
            // 在保存过程中，不开启渲染；
            isAllowRender = false;
        }

        if (mToggleRenderViewListener != null) {
            if (isAllowRender) {
                ((AndroidRenderer) mToggleRenderViewListener).resumeView();
            } else {
                ((AndroidRenderer) mToggleRenderViewListener).pauseView();
            }
        }
        // The flag is set after the view has been paused or resumed; render() and the render
        // callable read it.
        mIsAllowRender.set(isAllowRender);
        Logger.c(TAG, "setAllowRender:" + isAllowRender, null);
    }

    /**
     * Sets the period to 1e9 / fps ns: 60 gives about 16,666,667 and 24 gives about 41,666,667.
     */
    public void setFPS(float fps) {
        final long normalize = 1000000000;
        // The long is divided by a float, so the period stays fractional rather than being cut to
        // a whole number.
        this.mFpsLimiter.speed = normalize / fps;
    }

    public native void setBackgroundColor(int r, int g, int b);

    public native void setAdsorbEventListener(AdsorbEventListener listener);

    public native void setEventListener(EventListener listener);

    public native void purgeNoGLCacheData();

    /**
     * Kept through code shrinking; the no-argument constructor gives an adsorbedTrackID of -1 with
     * every other field zero, and the second one sets all ten fields.
     */
    @Keep
    public class MTAdsorbCallBackInfo {
        int type;

        public MTAdsorbCallBackInfo() {
            this.type = 0;
            this.state = 0;
            this.xAdsorb = 0;   //视频吸附后的位置X
            this.yAdsorb = 0;     //视频吸附后的位置Y
            this.rAdsorb = 0.0f;  //视频吸附后的位置选装角度
            this.xOutAdsorb = 0;  //视频脱离吸附后的位置X
            this.yOutAdsorb = 0;  //视频脱离吸附后的位置Y
            this.rOutAdsorb = 0.0f; //视频脱离吸附后的位置选装角度
            this.adsorbedTrackID = -1;
            this.adsorbedTrackType = 0;
        }

        public MTAdsorbCallBackInfo(int type, int state, int xAdsorb, int yAdsorb, float rAdsorb, int xOutAdsorb, int yOutAdsorb, float rOutAdsorb, int adsorbedTrackID, int adsorbedTrackType) {
            this.type = type;
            this.state = state;
            this.xAdsorb = xAdsorb;   //视频吸附后的位置X
            this.yAdsorb = yAdsorb;     //视频吸附后的位置Y
            this.rAdsorb = rAdsorb;  //视频吸附后的位置选装角度
            this.xOutAdsorb = xOutAdsorb;  //视频脱离吸附后的位置X
            this.yOutAdsorb = yOutAdsorb;  //视频脱离吸附后的位置Y
            this.rOutAdsorb = rOutAdsorb; //视频脱离吸附后的位置选装角度
            this.adsorbedTrackID = adsorbedTrackID;
            this.adsorbedTrackType = adsorbedTrackType;
        }

        int state;
        int xAdsorb;   //视频吸附后的位置X
        int yAdsorb;     //视频吸附后的位置Y
        float rAdsorb;  //视频吸附后的位置选装角度
        int xOutAdsorb;  //视频脱离吸附后的位置X
        int yOutAdsorb;  //视频脱离吸附后的位置Y
        float rOutAdsorb; //视频脱离吸附后的位置选装角度
        int adsorbedTrackID;
        int adsorbedTrackType;
    }

    /**
     * Empty type returned by the native getVersion.
     */
    public static final class Version {
    }

}
