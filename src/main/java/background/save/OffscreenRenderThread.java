/*
 * Owns an offscreen render target for a dedicated looper thread. createOffscreenTargets generates
 * a framebuffer and a texture of the given size, attaches the texture to the framebuffer, and
 * passes both ids to the application if one is set. resize rebuilds these targets only when the
 * size changes or dirty is set, deleting the previous framebuffer and texture and clearing the new
 * target. Every GL call needs a context current on the calling thread; the EGL fields hold such
 * handles but this class never reads them.
 */
package background.save;

import HashHelpers.MessageFormatter;

import android.opengl.GLES20;
import android.opengl.GLU;
import android.os.HandlerThread;
import android.util.Pair;

import com.renvozo.debug.Logger;
import com.renvozo.mtmvcore.application.MTMVCoreApplication;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public final class OffscreenRenderThread extends HandlerThread {
    private static final String TAG = "MTMVOffscreen";
    /**
     * Receives the framebuffer and texture ids each time targets are created; may be null, in
     * which case the ids stay only on this object.
     */
    public MTMVCoreApplication application;
    public EGLContext sharedContext;
    /**
     * Forces resize to rebuild even at an unchanged size; resize sets it during a rebuild and
     * clears it only after the rebuild completes.
     */
    public boolean dirty;
    public int[] configAttributes;
    public EGL10 egl;
    public EGLDisplay eglDisplay;
    public EGLContext eglContext;
    public EGLSurface eglSurface;

    /**
     * 当前线程生效的FBO id
     */
    public int frameBufferId;

    /**
     * 当前线程生效的FBO textureId
     */
    public int textureId;

    /**
     * Size of the current targets, compared by resize to decide whether a rebuild is needed.
     */
    public int width;
    public int height;

    public interface PollingCallback {
        void run();
    }

    @Override
    public final void onLooperPrepared() {
        super.onLooperPrepared();
        Logger.a(TAG, "onLooperPrepared");
    }

    /**
     * 创建一个FBO以及绑定到它上面的纹理
     *
     * @return 旧的纹理id与新创建的纹理id
     */
    public final Pair<Integer, Integer> createOffscreenTargets(int width, int height) {
        // The size is stored before anything can fail, so after a throw a same-size resize
        // rebuilds only because resize left dirty set.
        this.width = width;
        this.height = height;
        int[] frameBufferObjectIds = new int[1];
        GLES20.glGenFramebuffers(1, frameBufferObjectIds, 0);
        // A generated id of zero means failure: the GL error is turned into text for the
        // exception, and no texture is created.
        if (frameBufferObjectIds[0] == 0) {
            int error = GLES20.glGetError();
            String glErrorString = GLU.gluErrorString(error);
            throw new RuntimeException("Could not create a new frame buffer object, glErrorString : " + glErrorString);
        } else {
            this.frameBufferId = frameBufferObjectIds[0];
            Logger.c(TAG, "glGenFramebuffers frameBufferId:" + this.frameBufferId, null);
            if (this.application != null) {
                this.application.setFrameBufferId(this.frameBufferId);
            }

            // Keeps the texture id that was current before this call so the caller can delete it
            // once the new one exists; this method never writes the textureId field.
            int backupTextureId = this.textureId;
            int[] textureObjectIds = new int[1];
            GLES20.glGenTextures(1, textureObjectIds, 0);
            if (textureObjectIds[0] == 0) {
                int error = GLES20.glGetError();
                String glErrorString = GLU.gluErrorString(error);
                throw new RuntimeException("Could not create a new texture buffer object, glErrorString : " + glErrorString);
            } else {
                // Binds the new texture and sets its sampling and edge parameters, then allocates
                // width by height storage with no initial data.
                GLES20.glBindTexture(3553, textureObjectIds[0]);
                GLES20.glTexParameteri(3553, 10241, 9728);
                GLES20.glTexParameteri(3553, 10240, 9729);
                GLES20.glTexParameteri(3553, 10242, 33071);
                GLES20.glTexParameteri(3553, 10243, 33071);
                GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, null);
                int textureId = textureObjectIds[0];
                Logger.c(TAG, "createFBOTexture textureId:" + textureId, null);
                if (this.application != null) {
                    this.application.setTextureId(textureId);
                }

                // Leaves the new framebuffer bound with the texture attached, so later drawing on
                // this thread lands in that texture.
                GLES20.glBindFramebuffer(36160, this.frameBufferId);
                GLES20.glFramebufferTexture2D(36160, 36064, 3553, textureId, 0);
                // Example: if textureId was 5 and the new texture is 9, this returns (5, 9).
                return new Pair<>(backupTextureId, textureId);
            }
        }
    }

    /**
     * 尺寸变化或被标记为dirty时重新创建FBO和纹理
     */
    public final void resize(int width, int height) {
        // Example: with targets at 720x1280 and dirty false, resize(720, 1280) does nothing, while
        // resize(1080, 1920) deletes and recreates both targets.
        if (this.width != width || this.height != height || this.dirty) {
            // The old framebuffer is deleted first and frameBufferId is zeroed, so a throw during
            // creation leaves no id pointing at the deleted object.
            GLES20.glDeleteFramebuffers(1, new int[]{this.frameBufferId}, 0);
            this.frameBufferId = 0;
            this.dirty = true;
            int[] textureDeleteIds = new int[1];
            Pair<Integer, Integer> pair = this.createOffscreenTargets(width, height);
            // The old texture is deleted only after its replacement exists; its id comes from
            // pair.first because createOffscreenTargets does not update textureId.
            textureDeleteIds[0] = (Integer)pair.first;
            GLES20.glDeleteTextures(1, textureDeleteIds, 0);
            this.textureId = (Integer)pair.second;
            // Matches the viewport to the new size, clears to opaque black, and waits for the GL
            // work to finish before the rebuild counts as done.
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
            GLES20.glClear(16384);
            GLES20.glFinish();
            // This is reached only after a full rebuild. If creation throws, dirty stays set so
            // the next resize rebuilds.
            this.dirty = false;
            Logger.c("MTMVOffscreen", MessageFormatter.format(width, height, "reset offscreen opengl width and height, width:", ", height:"), null);
        }
    }

    /**
     * Passes the name to HandlerThread; the looper, and so onLooperPrepared, runs only once
     * start() is called.
     */
    public OffscreenRenderThread(String name) {
        super(name);
    }
}
