/*
 * A GL view on GLRenderThread that shares the offscreen surface's EGL context when one is given
 * and otherwise logs a warning and uses EGL_NO_CONTEXT. The context factory and the lifecycle
 * holder both carry the AndroidRenderer. pauseRendering asks the GL thread to pause under the
 * shared glThreadManager monitor and blocks until that thread reports it is paused or has exited.
 * glThreadId is set from outside and reset to 0 on detach and finalize.
 */
package app.gl;

import android.content.Context;
import android.view.View;

import background.save.OffscreenSurface;

import com.renvozo.debug.Logger;
import com.renvozo.mtmvcore.backend.android.AndroidRenderer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

public final class GlTextureView extends GLRenderThread {
    public final GlRenderer renderer;
    public long glThreadId;

    public GlTextureView(Context context, GlRenderer renderer, AndroidRenderer androidRenderer, OffscreenSurface offscreenSurface) {
        super(context);
        this.glThreadId = 0;
        this.renderer = renderer;
        EGLContext shareContext;
        if (offscreenSurface != null) {
            shareContext = offscreenSurface.getEGLContext();
        } else {
            Logger.warn("TextureView20", "cannot get shared eglcontext", null);
            shareContext = EGL10.EGL_NO_CONTEXT;
        }
        setEGLContextFactory(new ShareGlSurfaceView.ShareContextFactory(shareContext, androidRenderer));
        ShareGlSurfaceView.SharedContextHolder holder = new ShareGlSurfaceView.SharedContextHolder();
        holder.renderer = androidRenderer;
        setGlThreadLifecycleFactory(holder);
        setEGLConfigChooser(new ShareGlSurfaceView.RgbConfigChooser(5, 6, 5, 0));
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The stored id is cleared once the view leaves the window, so the id of an old GL thread
        // is not kept.
        this.glThreadId = 0L;
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getClass() here only forces a NullPointerException when no renderer was given.
        this.renderer.getClass();
        // The measured size is the size part of each spec whatever its mode, so the view takes
        // exactly the space the parent offers.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
    }

    public final void pauseRendering() {
        Logger.debug("TextureView20", "begin onPause, " + Thread.currentThread().getId());
        GLRenderThread.GLThread thread = this.glThread;
        // The pause flag is written and the thread's state flags are read only while holding
        // glThreadManager, and notifyAll wakes every thread waiting on that monitor.
        synchronized (GLRenderThread.glThreadManager) {
            Logger.verbose("GLThread", "onPause tid=" + thread.getId(), null);
            thread.requestPaused = true;
            GLRenderThread.glThreadManager.notifyAll();
            // Block until the GL thread has paused or exited
            boolean interrupted = false;
            // The loop checks both flags again after every wake-up, because wait can return before
            // the GL thread has changed state.
            while (!thread.exited && !thread.paused) {
                Logger.verbose("MTTextureView", "onPause waiting for mPaused.", null);
                try {
                    GLRenderThread.glThreadManager.wait();
                } catch (InterruptedException e) {
                    // Note the interrupt and restore the flag once the wait ends. The wait goes on,
                    // because only paused or exited ends it.
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            Logger.debug("MTTextureView", "onPause complete");
        }
        Logger.debug("TextureView20", "end onPause");
    }

    public long getGlThreadId() {
        return this.glThreadId;
    }

    public void setGlThreadId(long id) {
        this.glThreadId = id;
    }

    @Override // java.lang.Object
    public final void finalize() throws Throwable {
        super.finalize();
        this.glThreadId = 0L;
    }
}
