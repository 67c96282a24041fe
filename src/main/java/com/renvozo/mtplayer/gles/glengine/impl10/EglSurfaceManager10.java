/*
 * Holds one EGL10 surface handle behind the AbsEglSurfaceManager type so engine-neutral code can
 * pass it around; EglCore10Impl creates these and unwraps them with getEGLSurface before each EGL
 * call.
 */
package com.renvozo.mtplayer.gles.glengine.impl10;

import com.renvozo.mtplayer.gles.glengine.AbsEglSurfaceManager;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLSurface;

public class EglSurfaceManager10 extends AbsEglSurfaceManager {
    private EGLSurface mEGLSurface;

    public EglSurfaceManager10() {
        this.mEGLSurface = EGL10.EGL_NO_SURFACE;
    }

    @Override
    public boolean isNoSurface() {
        // Compares by reference with the EGL_NO_SURFACE sentinel, so only a manager built empty or
        // cleared by setNoEGLSurface reports no surface.
        return mEGLSurface == EGL10.EGL_NO_SURFACE;
    }

    @Override
    public void setNoEGLSurface() {
        this.mEGLSurface = EGL10.EGL_NO_SURFACE;
    }

    public EGLSurface getEGLSurface() {
        return mEGLSurface;
    }

    public void setEGLSurface(EGLSurface EGLSurface) {
        this.mEGLSurface = EGLSurface;
    }

    public EglSurfaceManager10(EGLSurface EGLSurface) {
        this.mEGLSurface = EGLSurface;
    }
}
