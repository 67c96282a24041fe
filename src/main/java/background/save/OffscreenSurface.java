/*
 * Declares a surface that renders offscreen into a framebuffer-backed texture, is initialized at a
 * given size on an EGL context, and receives its framebuffer and texture ids from outside.
 */
package background.save;

import javax.microedition.khronos.egl.EGLContext;

public interface OffscreenSurface {
    void setFrameBufferId(int frameBufferId);

    void setTextureId(int textureId);

    void initOpenGLImplement(int width, int height, EGLContext eglContext);

    void reset();

    EGLContext getEGLContext();

    void setEGLContext(EGLContext eglContext, android.opengl.EGLContext glContext);

    int getTextureId();
}
