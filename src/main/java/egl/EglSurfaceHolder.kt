package egl

import android.opengl.EGL14
import android.opengl.EGLSurface

/** A 1x1 off-screen surface of [eglHolder]'s display; [initialize] makes its context current on it. */
class EglSurfaceHolder(val eglHolder: EglHolder?) {
    var surface: EGLSurface = EGL14.EGL_NO_SURFACE

    fun initialize() {
        val holder = checkNotNull(eglHolder) { "no EGL holder" }
        surface = EGL14.eglCreatePbufferSurface(
            holder.display, holder.config, intArrayOf(EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE), 0,
        )
        check(surface != EGL14.EGL_NO_SURFACE) { "eglCreatePbufferSurface failed" }
        check(EGL14.eglMakeCurrent(holder.display, surface, surface, holder.context)) { "eglMakeCurrent failed" }
    }
}
