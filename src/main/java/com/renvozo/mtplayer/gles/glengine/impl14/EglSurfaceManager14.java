/*
 * Keeps a single EGL14 surface handle for AbsEglSurfaceManager, starting as the EGL_NO_SURFACE
 * sentinel; setNoEGLSurface puts that sentinel back and isNoSurface tests for it, so callers can
 * clear and check the surface without an EGL call.
 */
package com.renvozo.mtplayer.gles.glengine.impl14;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.opengl.EGLSurface;

import com.renvozo.mtplayer.gles.glengine.AbsEglSurfaceManager;

@TargetApi(17)
public class EglSurfaceManager14 extends AbsEglSurfaceManager {

    private EGLSurface mEGLSurface = EGL14.EGL_NO_SURFACE;

    public EglSurfaceManager14() {
    }

    public EglSurfaceManager14(EGLSurface surface) {
        this.mEGLSurface = surface;
    }

    public EGLSurface getEGLSurface() {
        return mEGLSurface;
    }

    @Override
    public boolean isNoSurface() {
        // Identity comparison suffices because EGL14.EGL_NO_SURFACE is one static final object
        // shared by every caller.
        return this.mEGLSurface == EGL14.EGL_NO_SURFACE;
    }

    public void setEGLSurface(EGLSurface eGLSurface) {
        this.mEGLSurface = eGLSurface;
    }

    @Override
    public void setNoEGLSurface() {
        mEGLSurface = EGL14.EGL_NO_SURFACE;
    }

}
