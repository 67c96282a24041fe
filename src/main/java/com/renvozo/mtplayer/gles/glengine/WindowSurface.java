package com.renvozo.mtplayer.gles.glengine;

/**
 * An EGL window surface on a Surface or SurfaceTexture, drawn with one EglCore.
 */
public class WindowSurface {
    private final EglCore eglCore;
    private AbsEglSurfaceManager eglSurface;

    public WindowSurface(EglCore eglCore, Object surface) {
        this.eglCore = eglCore;
        this.eglSurface = eglCore.createWindowSurface(surface);
    }

    public boolean makeCurrent() {
        return eglSurface != null && eglCore.makeCurrent(eglSurface);
    }

    public boolean swapBuffers() {
        return eglSurface != null && eglCore.swapBuffers(eglSurface);
    }

    public void release() {
        if (eglSurface != null) {
            eglCore.releaseSurface(eglSurface);
            eglSurface = null;
        }
    }
}
