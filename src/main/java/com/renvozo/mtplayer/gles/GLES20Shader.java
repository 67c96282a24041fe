package com.renvozo.mtplayer.gles;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.renvozo.mtplayer.gles.glengine.GLUtils;

import java.nio.FloatBuffer;

/**
 * Draws the video frame of an external (OES) texture into the window, inside the padding, turned
 * by the rotation and mirrored by the flips. An optional colour look-up table (a 512x512 image of
 * 8x8 tiles, 64 levels) grades the colours.
 */
public class GLES20Shader {
    private static final String VERTEX =
            "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTexCoord;\n"
                    + "uniform mat4 uMvp;\n"
                    + "uniform mat4 uStMatrix;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = uMvp * aPosition;\n"
                    + "    vTexCoord = (uStMatrix * aTexCoord).xy;\n"
                    + "}\n";
    private static final String FRAGMENT =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "uniform sampler2D sLut;\n"
                    + "uniform int uUseLut;\n"
                    + "void main() {\n"
                    + "    vec4 color = texture2D(sTexture, vTexCoord);\n"
                    + "    if (uUseLut == 1) {\n"
                    + "        float blue = color.b * 63.0;\n"
                    + "        vec2 tile1 = vec2(mod(floor(blue), 8.0), floor(floor(blue) / 8.0));\n"
                    + "        vec2 tile2 = vec2(mod(ceil(blue), 8.0), floor(ceil(blue) / 8.0));\n"
                    + "        vec2 inTile = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.rg;\n"
                    + "        vec4 c1 = texture2D(sLut, tile1 * 0.125 + inTile);\n"
                    + "        vec4 c2 = texture2D(sLut, tile2 * 0.125 + inTile);\n"
                    + "        color = vec4(mix(c1, c2, fract(blue)).rgb, color.a);\n"
                    + "    }\n"
                    + "    gl_FragColor = color;\n"
                    + "}\n";
    private static final FloatBuffer TEX_COORDS = ConstantValues.floatBuffer(new float[]{
            0f, 0f, 0f, 1f,
            1f, 0f, 0f, 1f,
            0f, 1f, 0f, 1f,
            1f, 1f, 0f, 1f});

    private int program;
    private int textureId = -1;
    private int lutTextureId;
    private Bitmap pendingLut;
    private boolean lutChanged;
    private final float[] stMatrix = new float[16];
    private final float[] mvp = new float[16];
    private int windowWidth;
    private int windowHeight;
    private int rotation;
    private boolean flipHorizontally;
    private boolean flipVertically;
    private int widthPadding;
    private int heightPadding;

    public GLES20Shader() {
        Matrix.setIdentityM(stMatrix, 0);
    }

    /**
     * Builds the program on the current GL context. With textureId below 0 a new external texture
     * is made. Returns the texture to feed frames into, or -1 when the program could not be built.
     */
    public int init(int textureId, Context context) {
        program = GLES20Utils.createProgram(VERTEX, FRAGMENT);
        if (program == 0) {
            return -1;
        }
        if (textureId < 0) {
            int[] textures = new int[1];
            GLUtils.createExternalOESTex(textures);
            textureId = textures[0];
        }
        this.textureId = textureId;
        return textureId;
    }

    public void setWindowSize(int width, int height) {
        windowWidth = width;
        windowHeight = height;
    }

    public void setTransformMatrix(float[] matrix) {
        System.arraycopy(matrix, 0, stMatrix, 0, 16);
    }

    /** Not needed: the view's layout already gives the drawing area the frame's aspect, and the frame fills it. */
    public void setFrameSize(int width, int height) {
    }

    public void setRotation(int degree) {
        rotation = degree;
    }

    public void setFlip(boolean horizontally, boolean vertically) {
        flipHorizontally = horizontally;
        flipVertically = vertically;
    }

    /** Space kept free on the left and right (width) and at the top and bottom (height). */
    public void setPadding(int widthPadding, int heightPadding) {
        this.widthPadding = widthPadding;
        this.heightPadding = heightPadding;
    }

    /** The look-up table to grade with from the next frame on; null turns grading off. */
    public synchronized void setLutBitmap(Bitmap lut) {
        pendingLut = lut;
        lutChanged = true;
    }

    private synchronized void applyLut() {
        if (!lutChanged) {
            return;
        }
        lutChanged = false;
        if (pendingLut == null || pendingLut.isRecycled()) {
            if (lutTextureId != 0) {
                GLES20.glDeleteTextures(1, new int[]{lutTextureId}, 0);
                lutTextureId = 0;
            }
            return;
        }
        if (lutTextureId == 0) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            lutTextureId = textures[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lutTextureId);
        GLES20Utils.setupSampler(GLES20.GL_TEXTURE_2D, GLES20.GL_LINEAR, GLES20.GL_LINEAR);
        android.opengl.GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, pendingLut, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public void draw() {
        if (program == 0 || textureId < 0) {
            return;
        }
        applyLut();
        int width = Math.max(0, windowWidth - 2 * widthPadding);
        int height = Math.max(0, windowHeight - 2 * heightPadding);
        GLES20.glViewport(widthPadding, heightPadding, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        Matrix.setIdentityM(mvp, 0);
        Matrix.rotateM(mvp, 0, -rotation, 0f, 0f, 1f);
        Matrix.scaleM(mvp, 0, flipHorizontally ? -1f : 1f, flipVertically ? -1f : 1f, 1f);

        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        ConstantValues.RECTANGLE_BUF.position(0);
        TEX_COORDS.position(0);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, ConstantValues.RECTANGLE_BUF);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 4, GLES20.GL_FLOAT, false, 16, TEX_COORDS);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMvp"), 1, false, mvp, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uStMatrix"), 1, false, stMatrix, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
        boolean useLut = lutTextureId != 0;
        if (useLut) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lutTextureId);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sLut"), 1);
        }
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uUseLut"), useLut ? 1 : 0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }
}
