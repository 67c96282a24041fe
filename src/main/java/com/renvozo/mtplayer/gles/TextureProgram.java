package com.renvozo.mtplayer.gles;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * Draws 2D textures on a quad: the vertices go through a 4x4 matrix and the texture coordinates
 * through a 2x2 matrix. With more than one texture, each later one is blended over the first by
 * its alpha.
 */
public class TextureProgram {
    private final int textureCount;
    private int program;
    private int positionHandle;
    private int texCoordHandle;
    private int mvpHandle;
    private int texMatrixHandle;
    private final int[] samplerHandles;
    private int surfaceWidth;
    private int surfaceHeight;

    public TextureProgram(int textureCount) {
        this.textureCount = Math.max(1, textureCount);
        this.samplerHandles = new int[this.textureCount];
        StringBuilder fragment = new StringBuilder("precision mediump float;\nvarying vec2 vTexCoord;\n");
        for (int i = 0; i < this.textureCount; i++) {
            fragment.append("uniform sampler2D sTexture").append(i).append(";\n");
        }
        fragment.append("void main() {\n    vec4 color = texture2D(sTexture0, vTexCoord);\n");
        for (int i = 1; i < this.textureCount; i++) {
            fragment.append("    vec4 layer").append(i).append(" = texture2D(sTexture").append(i).append(", vTexCoord);\n")
                    .append("    color = mix(color, layer").append(i).append(", layer").append(i).append(".a);\n");
        }
        fragment.append("    gl_FragColor = color;\n}\n");
        program = GLES20Utils.createProgram(
                "attribute vec4 aPosition;\n"
                        + "attribute vec2 aTexCoord;\n"
                        + "uniform mat4 uMvp;\n"
                        + "uniform mat2 uTexMatrix;\n"
                        + "varying vec2 vTexCoord;\n"
                        + "void main() {\n"
                        + "    gl_Position = uMvp * aPosition;\n"
                        + "    vTexCoord = uTexMatrix * (aTexCoord - 0.5) + 0.5;\n"
                        + "}\n",
                fragment.toString());
        if (program != 0) {
            positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
            texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord");
            mvpHandle = GLES20.glGetUniformLocation(program, "uMvp");
            texMatrixHandle = GLES20.glGetUniformLocation(program, "uTexMatrix");
            for (int i = 0; i < this.textureCount; i++) {
                samplerHandles[i] = GLES20.glGetUniformLocation(program, "sTexture" + i);
            }
        }
    }

    /** The size of the surface drawn to; it becomes the viewport. */
    public void setSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    /**
     * Draws textures (of target, bound from texture unit firstUnit on) through the two matrices.
     */
    public void draw(FloatBuffer vertices, FloatBuffer texCoords, int[] textures, int target, int firstUnit,
                     float[] texMatrix2x2, float[] mvp4x4) {
        if (program == 0) {
            return;
        }
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        GLES20.glUseProgram(program);
        vertices.position(0);
        texCoords.position(0);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, vertices);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, texCoords);
        GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvp4x4, 0);
        GLES20.glUniformMatrix2fv(texMatrixHandle, 1, false, texMatrix2x2, 0);
        for (int i = 0; i < textureCount && i < textures.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + firstUnit + i);
            GLES20.glBindTexture(target, textures[i]);
            GLES20.glUniform1i(samplerHandles[i], firstUnit + i);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
        GLES20.glBindTexture(target, 0);
    }
}
