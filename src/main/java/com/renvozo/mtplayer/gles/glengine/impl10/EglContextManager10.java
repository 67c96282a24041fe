/*
 * Holds one EGL10 context handle behind the AbsEglContextManager type. EglCore10Impl stores the
 * context it creates here, hands it out for sharing, and clears it on release.
 */
package com.renvozo.mtplayer.gles.glengine.impl10;

import com.renvozo.mtplayer.gles.glengine.AbsEglContextManager;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

public class EglContextManager10 extends AbsEglContextManager {
    private EGLContext mEGLContext;

    public EglContextManager10() {
        this.mEGLContext = EGL10.EGL_NO_CONTEXT;
    }

    @Override
    public boolean isNoContext() {
        // Compares by reference with the EGL_NO_CONTEXT sentinel; the no-argument constructor and
        // setNoEGLContext both put the manager into that state.
        return mEGLContext == EGL10.EGL_NO_CONTEXT;
    }

    @Override
    public void setNoEGLContext() {
        mEGLContext = EGL10.EGL_NO_CONTEXT;
    }

    public EGLContext getEGLContext() {
        return mEGLContext;
    }

    public void setEGLContext(EGLContext EGLContext) {
        this.mEGLContext = EGLContext;
    }

    public EglContextManager10(EGLContext EGLContext) {
        this.mEGLContext = EGLContext;
    }
}
