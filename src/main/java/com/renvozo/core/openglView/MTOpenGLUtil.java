package com.renvozo.core.openglView;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.renvozo.mtplayer.gles.GLES20Utils;

/**
 * GL helpers of the preview: the full-screen quad, its texture coordinates, shader programs and textures.
 */
public final class MTOpenGLUtil {

    /** (x, y) of the left-bottom, right-bottom, left-top and right-top corners. */
    public static final float[] VERTEX = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /** Texture coordinates for VERTEX that turn a bitmap upright on screen (bitmap rows start at the top). */
    public static final float[] TEXTURE = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    /** Texture coordinates for VERTEX that copy a texture as it is (texture to texture). */
    public static final float[] TEXTUREFlip = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    private MTOpenGLUtil() {
    }

    /** Compiles and links the two shaders; returns 0 when either fails. */
    public static int loadProgram(String vertexSource, String fragmentSource) {
        return GLES20Utils.createProgram(vertexSource, fragmentSource);
    }

    /**
     * Uploads the bitmap into usedTexId, or into a new texture when usedTexId is -1; recycles the bitmap when
     * recycle is set. Returns the texture id.
     */
    public static int loadTexture(Bitmap bitmap, int usedTexId, boolean recycle) {
        int texture = usedTexId;
        if (texture == -1) {
            texture = newTexture();
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
        }
        if (recycle) {
            bitmap.recycle();
        }
        return texture;
    }

    /** Creates an empty RGBA texture of the given size. */
    public static int loadTexture(int width, int height) {
        int texture = newTexture();
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null);
        return texture;
    }

    private static int newTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }
}
