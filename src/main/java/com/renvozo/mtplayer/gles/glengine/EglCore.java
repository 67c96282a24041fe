package com.renvozo.mtplayer.gles.glengine;

import com.renvozo.mtplayer.gles.glengine.impl10.EglCore10Impl;

/**
 * One EGL display, config and context, and the surfaces made from them. Built with Builder.
 */
public abstract class EglCore {

    public abstract AbsEglContextManager getEglContext();

    public abstract int getGlVersion();

    public abstract AbsEglSurfaceManager createWindowSurface(Object surface);

    public abstract AbsEglSurfaceManager createOffscreenSurfaceManager(int width, int height);

    public abstract boolean makeCurrent(AbsEglSurfaceManager eglSurface);

    public abstract void makeCurrent(AbsEglSurfaceManager draw, AbsEglSurfaceManager read);

    public abstract boolean makeNothingCurrent();

    public abstract boolean isCurrent(AbsEglSurfaceManager eglSurface);

    public abstract boolean swapBuffers(AbsEglSurfaceManager eglSurface);

    public abstract void setPresentationTime(AbsEglSurfaceManager eglSurface, long presentationTimeNsec);

    public abstract int querySurface(AbsEglSurfaceManager eglSurface, int what);

    public abstract String queryString(int what);

    public abstract boolean releaseSurface(AbsEglSurfaceManager eglSurface);

    public abstract int checkEglError(String msg);

    public abstract void logCurrent(String msg);

    public abstract void release();

    public static class Builder {
        /** A core with its own context (none shared), GLES 2. */
        public EglCore build() {
            return new EglCore10Impl((AbsEglContextManager) null, 0);
        }
    }
}
