package com.renvozo.mtplayer.gles;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.Surface;

import com.renvozo.mtplayer.gles.glengine.GLUtils;

import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders a video with transparency packed into it: the top half of each frame holds the colour
 * and the bottom half the alpha (as grey). The output is the colour with that alpha, over a clear
 * background. The frames come from its own SurfaceTexture, or from one handed in with
 * setInputTexture.
 */
public class AlphaVideoGLRender extends VideoGLRenderer implements SurfaceTexture.OnFrameAvailableListener {
    private static final String VERTEX =
            "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTexCoord;\n"
                    + "uniform mat4 uStMatrix;\n"
                    + "varying vec2 vColorCoord;\n"
                    + "varying vec2 vAlphaCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = aPosition;\n"
                    + "    vColorCoord = (uStMatrix * vec4(aTexCoord.x, 0.5 + aTexCoord.y * 0.5, 0.0, 1.0)).xy;\n"
                    + "    vAlphaCoord = (uStMatrix * vec4(aTexCoord.x, aTexCoord.y * 0.5, 0.0, 1.0)).xy;\n"
                    + "}\n";
    private static final String FRAGMENT =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vColorCoord;\n"
                    + "varying vec2 vAlphaCoord;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "void main() {\n"
                    + "    vec3 color = texture2D(sTexture, vColorCoord).rgb;\n"
                    + "    float alpha = texture2D(sTexture, vAlphaCoord).r;\n"
                    + "    gl_FragColor = vec4(color * alpha, alpha);\n"
                    + "}\n";
    private static final FloatBuffer TEX_COORDS = ConstantValues.floatBuffer(new float[]{
            0f, 0f, 0f, 1f,
            1f, 0f, 0f, 1f,
            0f, 1f, 0f, 1f,
            1f, 1f, 0f, 1f});

    private final float[] stMatrix = new float[16];
    private SurfaceTexture surfaceTexture;
    private int textureId = -1;
    private boolean ownsTexture;
    private int program;

    public AlphaVideoGLRender() {
        Matrix.setIdentityM(stMatrix, 0);
    }

    /** Frames come from this SurfaceTexture, which feeds the given (external) texture. */
    public void setInputTexture(SurfaceTexture surfaceTexture, int[] textures) {
        this.surfaceTexture = surfaceTexture;
        this.textureId = textures[0];
        this.ownsTexture = false;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = GLES20Utils.createProgram(VERTEX, FRAGMENT);
        if (surfaceTexture == null) {
            int[] textures = new int[1];
            GLUtils.createExternalOESTex(textures);
            textureId = textures[0];
            ownsTexture = true;
            surfaceTexture = new SurfaceTexture(textureId);
            surfaceTexture.setOnFrameAvailableListener(this);
            if (mVideoGLView != null) {
                mVideoGLView.onSurfaceReady(new Surface(surfaceTexture));
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Here only: MediaGLTextureView draws before any size change, in the surface's own viewport.
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (mVideoGLView != null) {
            mVideoGLView.requestRender();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (program == 0 || surfaceTexture == null) {
            return;
        }
        synchronized (this) {
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(stMatrix);
        }
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        ConstantValues.RECTANGLE_BUF.position(0);
        TEX_COORDS.position(0);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, ConstantValues.RECTANGLE_BUF);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 4, GLES20.GL_FLOAT, false, 16, TEX_COORDS);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uStMatrix"), 1, false, stMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        if (mVideoGLView != null) {
            mVideoGLView.onRender(textureId);
        }
    }

    @Override
    public void close() {
        if (ownsTexture && surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }
}
