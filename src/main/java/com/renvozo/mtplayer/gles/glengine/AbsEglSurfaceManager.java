package com.renvozo.mtplayer.gles.glengine;

/**
 * Holds an EGL surface of one EGL binding (EGL10 or EGL14).
 */
public abstract class AbsEglSurfaceManager {
    public abstract boolean isNoSurface();

    public abstract void setNoEGLSurface();
}
