package com.renvozo.mtplayer.gles.glengine;

/**
 * Holds an EGL context of one EGL binding (EGL10 or EGL14).
 */
public abstract class AbsEglContextManager {
    public abstract boolean isNoContext();

    public abstract void setNoEGLContext();
}
