package app.gl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.TextureView;

import background.save.ErrorResult;

import com.renvozo.debug.Logger;
import com.renvozo.mtmvcore.backend.android.TextureViewBackend;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * A TextureView that renders like GLSurfaceView: one GL thread per view draws the renderer into
 * the view's SurfaceTexture. Callers pause, resume and post events by setting the GLThread flags
 * under the threadManager lock and calling notifyAll, so every flag is read under that lock.
 */
public class GLRenderThread extends TextureViewBackend implements TextureView.SurfaceTextureListener {

    /** The one lock of all GL threads; glThreadManager is the same object. */
    public static final ThreadManager threadManager = new ThreadManager();
    public static final ThreadManager glThreadManager = threadManager;

    public GLThread glThread;
    public GLSurfaceView.Renderer renderer;
    public GLSurfaceView.EGLConfigChooser configChooser;
    public GLSurfaceView.EGLContextFactory contextFactory;
    public ErrorResult.ShareContextListener lifecycleFactory;
    public int eglContextClientVersion;
    public boolean preserveEGLContextOnPause;
    public int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    public boolean detached;

    public GLRenderThread(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public void setEGLContextFactory(GLSurfaceView.EGLContextFactory factory) {
        contextFactory = factory;
    }

    public void setEGLConfigChooser(GLSurfaceView.EGLConfigChooser chooser) {
        configChooser = chooser;
    }

    public void setEGLContextClientVersion(int version) {
        eglContextClientVersion = version;
    }

    public void setPreserveEGLContextOnPause(boolean preserve) {
        preserveEGLContextOnPause = preserve;
    }

    public void setGlThreadLifecycleFactory(ErrorResult.ShareContextListener factory) {
        lifecycleFactory = factory;
    }

    /**
     * Starts the GL thread. The config chooser and context factory must be set before.
     */
    public void setRenderer(GLSurfaceView.Renderer renderer) {
        if (glThread != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
        this.renderer = renderer;
        glThread = new GLThread(this);
        glThread.start();
    }

    public void setRenderMode(int mode) {
        synchronized (threadManager) {
            renderMode = mode;
            threadManager.notifyAll();
        }
    }

    public void requestRender() {
        synchronized (threadManager) {
            glThread.requestRender = true;
            threadManager.notifyAll();
        }
    }

    public void queueEvent(Runnable event) {
        synchronized (threadManager) {
            glThread.eventQueue.add(event);
            threadManager.notifyAll();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view detached and attached again gets a new GL thread, as its old one has exited.
        if (detached && renderer != null) {
            GLThread old = glThread;
            glThread = new GLThread(this);
            if (old != null) {
                glThread.requestPaused = old.requestPaused;
            }
            glThread.start();
        }
        detached = false;
    }

    @Override
    public void onDetachedFromWindow() {
        if (glThread != null) {
            glThread.requestExitAndWait();
        }
        detached = true;
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        synchronized (threadManager) {
            glThread.hasSurface = true;
            glThread.width = width;
            glThread.height = height;
            glThread.sizeChanged = true;
            threadManager.notifyAll();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        synchronized (threadManager) {
            glThread.width = width;
            glThread.height = height;
            glThread.sizeChanged = true;
            glThread.requestRender = true;
            threadManager.notifyAll();
        }
    }

    /**
     * Waits until the GL thread has let go of the surface, so the texture can be released.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        synchronized (threadManager) {
            glThread.hasSurface = false;
            threadManager.notifyAll();
            while (!glThread.exited && glThread.surfaceInUse) {
                try {
                    threadManager.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /** The lock and wait/notify monitor of the GL threads. */
    public static final class ThreadManager {
    }

    /**
     * Draws frames while not paused and the surface is there; events queued by other threads run
     * first. paused follows requestPaused, and renderComplete is set after each frame.
     */
    public static final class GLThread extends Thread {
        public final GLRenderThread view;
        public final ArrayList<Runnable> eventQueue = new ArrayList<>();
        public boolean requestPaused;
        public boolean paused;
        public boolean exited;
        public boolean shouldExit;
        public boolean requestRender = true;
        public boolean renderComplete;
        public boolean hasSurface;
        public boolean surfaceInUse;
        public boolean sizeChanged;
        public int width;
        public int height;

        private EGL10 egl;
        private EGLDisplay display;
        private EGLConfig config;
        private EGLContext context;
        private EGLSurface surface;

        public GLThread(GLRenderThread view) {
            this.view = view;
        }

        @Override
        public void run() {
            setName("GLThread " + getId());
            try {
                guardedRun();
            } catch (InterruptedException ignored) {
            } catch (RuntimeException e) {
                Logger.error("GLThread", "render thread failed", e);
            } finally {
                synchronized (threadManager) {
                    releaseSurface();
                    releaseContext();
                    exited = true;
                    threadManager.notifyAll();
                }
            }
        }

        private void guardedRun() throws InterruptedException {
            boolean contextCreated = false;
            while (true) {
                Runnable event = null;
                boolean changed = false;
                int w;
                int h;
                synchronized (threadManager) {
                    while (true) {
                        if (shouldExit) {
                            return;
                        }
                        if (!eventQueue.isEmpty()) {
                            event = eventQueue.remove(0);
                            break;
                        }
                        if (paused != requestPaused) {
                            paused = requestPaused;
                            threadManager.notifyAll();
                            if (paused) {
                                releaseSurface();
                                if (!view.preserveEGLContextOnPause) {
                                    releaseContext();
                                }
                            }
                        }
                        if (!hasSurface && surface != null) {
                            releaseSurface();
                        }
                        if (!hasSurface) {
                            surfaceInUse = false;
                            threadManager.notifyAll();
                        }
                        boolean wantsFrame = requestRender || view.renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY;
                        if (!paused && hasSurface && width > 0 && height > 0 && wantsFrame) {
                            if (context == null) {
                                createContext();
                                contextCreated = true;
                            }
                            if (surface == null) {
                                createSurface();
                                changed = true;
                            }
                            surfaceInUse = true;
                            changed |= sizeChanged;
                            sizeChanged = false;
                            requestRender = false;
                            break;
                        }
                        threadManager.wait();
                    }
                    w = width;
                    h = height;
                }
                if (event != null) {
                    event.run();
                    continue;
                }
                GL10 gl = (GL10) context.getGL();
                if (contextCreated) {
                    contextCreated = false;
                    view.renderer.onSurfaceCreated(gl, config);
                }
                if (changed) {
                    view.renderer.onSurfaceChanged(gl, w, h);
                }
                view.renderer.onDrawFrame(gl);
                egl.eglSwapBuffers(display, surface);
                synchronized (threadManager) {
                    renderComplete = true;
                    threadManager.notifyAll();
                }
            }
        }

        private void createContext() {
            egl = (EGL10) EGLContext.getEGL();
            display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            egl.eglInitialize(display, new int[2]);
            config = view.configChooser.chooseConfig(egl, display);
            context = view.contextFactory.createContext(egl, display, config);
            if (context == null || context == EGL10.EGL_NO_CONTEXT) {
                context = null;
                throw new RuntimeException("createContext failed: 0x" + Integer.toHexString(egl.eglGetError()));
            }
        }

        private void createSurface() {
            surface = egl.eglCreateWindowSurface(display, config, view.getSurfaceTexture(), null);
            if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
                surface = null;
                throw new RuntimeException("createWindowSurface failed: 0x" + Integer.toHexString(egl.eglGetError()));
            }
            egl.eglMakeCurrent(display, surface, surface, context);
        }

        private void releaseSurface() {
            if (surface != null) {
                egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                egl.eglDestroySurface(display, surface);
                surface = null;
            }
        }

        private void releaseContext() {
            if (context != null) {
                view.contextFactory.destroyContext(egl, display, context);
                context = null;
                egl.eglTerminate(display);
            }
        }

        /** Asks the thread to stop and waits for it, unless called from the GL thread itself. */
        public void requestExitAndWait() {
            synchronized (threadManager) {
                shouldExit = true;
                threadManager.notifyAll();
                while (!exited && Thread.currentThread() != this) {
                    try {
                        threadManager.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }
    }
}
