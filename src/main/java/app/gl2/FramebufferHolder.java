/*
 * Holds a GL framebuffer id and a texture id, each 0 when nothing is held. release deletes
 * whichever of them is non-zero and resets it to 0, so calling it again does nothing. It must run
 * on a thread with the owning GL context current.
 */
package app.gl2;

import android.opengl.GLES20;

/**
 * 用于持有帧缓冲及纹理，并负责释放
 */
public final class FramebufferHolder {

    public int textureId;

    public int framebufferId;

    public final void release() {
        if (this.framebufferId != 0 || this.textureId != 0) {
            // When a framebuffer exists, it is bound during deletion, its texture is deleted too,
            // and the binding is then reset to 0.
            if (this.framebufferId != 0) {
                GLES20.glBindFramebuffer(36160, this.framebufferId);
                GLES20.glDeleteFramebuffers(1, new int[]{this.framebufferId}, 0);
                this.framebufferId = 0;
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                this.textureId = 0;
                GLES20.glBindFramebuffer(36160, 0);
            } else {
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                this.textureId = 0;
            }
        }
    }
}
