/*
 * Keeps a single EGL14 context handle for AbsEglContextManager, starting as the EGL_NO_CONTEXT
 * sentinel; setNoEGLContext puts that sentinel back and isNoContext tests for it, so callers can
 * clear and check the context without an EGL call.
 */
package com.renvozo.mtplayer.gles.glengine.impl14;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.opengl.EGLContext;

import com.renvozo.mtplayer.gles.glengine.AbsEglContextManager;

@TargetApi(17)
public class EglContextManager14 extends AbsEglContextManager {

    private EGLContext mEGLContext = EGL14.EGL_NO_CONTEXT;

    public EglContextManager14() {
    }

    public EglContextManager14(EGLContext context) {
        this.mEGLContext = context;
    }

    public EGLContext getEGLContext() {
        return mEGLContext;
    }

    @Override
    public boolean isNoContext() {
        // Identity comparison suffices because EGL14.EGL_NO_CONTEXT is one static final object
        // shared by every caller.
        return this.mEGLContext == EGL14.EGL_NO_CONTEXT;
    }

    public void setEGLContext(EGLContext eGLContext) {
        this.mEGLContext = eGLContext;
    }

    @Override
    public void setNoEGLContext() {
        mEGLContext = EGL14.EGL_NO_CONTEXT;
    }
}
