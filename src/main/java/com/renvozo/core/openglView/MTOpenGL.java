/*
 * Draws a 2D texture as a textured quad with one shader program, either into another texture
 * through a single reused framebuffer or onto the screen, and reads a texture back into a
 * NativeBitmap. init builds the program and looks up its handles, and setOutputSize then supplies
 * the screen and image sizes and fits the screen quad to the image's aspect ratio. Offscreen
 * copies use the unscaled quad, the flipped texture coordinates and an identity matrix at image
 * size. Screen draws use the fitted quad, the plain coordinates and the caller's matrix at screen
 * size. release frees the program and framebuffer so init can run again.
 */
package com.renvozo.core.openglView;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.renvozo.core.processor.ImageDeformationProcessor;
import com.renvozo.core.types.NativeBitmap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class MTOpenGL {

    /**
     * The program and handles are valid only between init and release; mProgram is 0 when no
     * program exists.
     */
    private int mProgram;
    private int mPositionHandle;

    private int mTextCoordsHandle;
    private int mTextureHandle;
    private int mMvpMatrixHandle;
    /**
     * Screen quad, rewritten by adjustImageScaling with coordinates fitted to the screen;
     * mVertexBufferOrg keeps the unscaled quad for offscreen copies.
     */
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mVertexBufferOrg;
    private FloatBuffer mTextureBuffer;
    /**
     * Used only for offscreen copies, while drawToScreen uses mTextureBuffer.
     */
    private FloatBuffer mTextureBufferFlip;

    /**
     * One framebuffer shared by copyTexture and getResultBitmapFromTexture; 0 means none has been
     * created yet.
     */
    private int mFramebufferID = 0;

    /**
     * Image size, used as the viewport and allocation size for offscreen work and as the readback
     * size.
     */
    private int mWidth = 0;
    private int mHeight = 0;

    private int mOutputWidth = 0;
    private int mOutputHeight = 0;

    private float mScaleWidth = 0.0f;
    private float mScaleHeight = 0.0f;

    /**
     * Matrix for screen draws, replaceable through setMatrix; mMatrix stays identity and is used
     * for offscreen copies.
     */
    private float[] mProjectionMatrix = new float[16];
    private float[] mMatrix = new float[16];

    private float[] mAdjustCube = null;

    private boolean mIsInitialized = false;

    public MTOpenGL() {
        // Direct buffers in native byte order, at 4 bytes per float, as GLES20 vertex attribute
        // pointers need; position is reset to 0 so GL reads from the first value.
        mVertexBuffer = ByteBuffer.allocateDirect(MTOpenGLUtil.VERTEX.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mVertexBuffer.put(MTOpenGLUtil.VERTEX).position(0);

        mVertexBufferOrg = ByteBuffer.allocateDirect(MTOpenGLUtil.VERTEX.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mVertexBufferOrg.put(MTOpenGLUtil.VERTEX).position(0);

        mTextureBuffer = ByteBuffer.allocateDirect(MTOpenGLUtil.TEXTURE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mTextureBuffer.put(MTOpenGLUtil.TEXTURE).position(0);

        mTextureBufferFlip = ByteBuffer.allocateDirect(MTOpenGLUtil.TEXTUREFlip.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mTextureBufferFlip.put(MTOpenGLUtil.TEXTUREFlip).position(0);
    }

    /**
     * 创建framebuffer
     */
    private void createFramebuffer() {
        // Created on first use and reused until deleteFramebuffer sets the ID back to 0.
        if (mFramebufferID == 0) {
            int[] temp = new int[1];
            GLES20.glGenFramebuffers(1, temp, 0);
            mFramebufferID = temp[0];
        }
    }

    /**
     * 删除framebuffer
     */
    private void deleteFramebuffer() {
        if (mFramebufferID != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{mFramebufferID}, 0);
            mFramebufferID = 0;
        }
    }

    /**
     * 删除program
     */
    private void deleteProgram() {
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
    }

    /**
     * 把src贴图内容复制到dest
     * @param src   原贴图
     * @param des   目标贴图
     * @return      是否复制成功
     */
    public boolean copyTexture(int src, int des){
        // A des of -1 makes a new texture of mWidth by mHeight, with no initial pixels, to render
        // into.
        int desTexture01 = des;
        createFramebuffer();
        if(desTexture01 == -1){//创建一个GL_TEXTURE_2D贴图
            int[] temp = new int[1];
            GLES20.glGenTextures(1, temp, 0);
            desTexture01 = temp[0];
            if (desTexture01 == -1) {
                return false;
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, desTexture01);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, mWidth, mHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }

        //指定framebuffer
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebufferID);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, desTexture01, 0);
        if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // Only a texture made by this call is deleted; a texture passed in by the caller is
            // left alone.
            if (des == -1) {
                GLES20.glDeleteTextures(1, new int[]{desTexture01}, 0);
            }
            return false;
        }

        // The viewport is set to the image size so the full quad covers every texel of des.
        GLES20.glViewport(0, 0, mWidth, mHeight);

        GLES20.glUseProgram(mProgram);

        mVertexBuffer.position(0);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        // Copies draw the unscaled quad with the identity matrix, so src fills des edge to edge.
        GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 0, mVertexBufferOrg);

        mTextureBufferFlip.position(0);
        GLES20.glEnableVertexAttribArray(mTextCoordsHandle);
        GLES20.glVertexAttribPointer(mTextCoordsHandle, 2, GLES20.GL_FLOAT, false, 0, mTextureBufferFlip);

        GLES20.glUniformMatrix4fv(mMvpMatrixHandle, 1, false, mMatrix, 0);

        if (src != -1){
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, src);
            GLES20.glUniform1i(mTextureHandle, 0);
        }

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTextCoordsHandle);

        // Restoring framebuffer 0 makes later draws, such as drawToScreen, target the screen
        // again.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        return true;
    }

    /**
     * Keeps the image's aspect ratio on screen by dividing each quad x by mScaleWidth and each y
     * by mScaleHeight. For a 1000x1000 image on a 1080x1920 screen, scale is max(1.08, 1.92) =
     * 1.92 and the scaled image is 1920x1920. mScaleWidth is then 1920/1920 = 1.0 and mScaleHeight
     * is 1920/1080, about 1.78. The x range stays the same and the y range is multiplied by about
     * 0.56 (1080/1920), which matches a square image on a tall screen. A zero size gives infinite
     * or NaN ratios.
     */
    private void adjustImageScaling() {
        float scale = Math.max((float) mOutputWidth / (float) mWidth, (float) mOutputHeight / (float) mHeight);

        int newWidth = Math.round(((float)mWidth * scale));
        int newHeight = Math.round(((float)mHeight * scale));
        mScaleWidth = (float)newHeight / (float)mOutputHeight;
        mScaleHeight = (float)newWidth / (float)mOutputWidth;

        // Even indices are x values and odd indices are y values, matching the two floats per
        // vertex given to glVertexAttribPointer.
        mAdjustCube = new float[]{
                MTOpenGLUtil.VERTEX[0] / mScaleWidth, MTOpenGLUtil.VERTEX[1] / mScaleHeight,
                MTOpenGLUtil.VERTEX[2] / mScaleWidth, MTOpenGLUtil.VERTEX[3] / mScaleHeight,
                MTOpenGLUtil.VERTEX[4] / mScaleWidth, MTOpenGLUtil.VERTEX[5] / mScaleHeight,
                MTOpenGLUtil.VERTEX[6] / mScaleWidth, MTOpenGLUtil.VERTEX[7] / mScaleHeight,
        };

        // clear resets position and limit, so the eight fitted values overwrite the quad from the
        // start.
        mVertexBuffer.clear();
        mVertexBuffer.put(mAdjustCube).position(0);
    }

    /**
     * 把texture内容画到屏幕上
     * @param texture       纹理
     */
    public void drawToScreen(int texture) {
        // Does nothing before init or when the texture is -1, so that frame shows only the cleared
        // background.
        if (!mIsInitialized || texture == -1){
            return;
        }

        GLES20.glViewport(0, 0, mOutputWidth, mOutputHeight);
        GLES20.glUseProgram(mProgram);
        mVertexBuffer.position(0);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 0, mVertexBuffer);

        mTextureBuffer.position(0);
        GLES20.glEnableVertexAttribArray(mTextCoordsHandle);
        GLES20.glVertexAttribPointer(mTextCoordsHandle, 2, GLES20.GL_FLOAT, false, 0, mTextureBuffer);

        // The caller's matrix is applied only here, so pan and zoom change the screen image and
        // never the offscreen copies.
        GLES20.glUniformMatrix4fv(mMvpMatrixHandle, 1, false, mProjectionMatrix, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(mTextureHandle, 0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTextCoordsHandle);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Returns null until setOutputSize has run; after that it returns the fitted x,y pairs that
     * are now in mVertexBuffer.
     */
    public float[] getAdjustCube() {
        return mAdjustCube;
    }

    /**
     * 从texture中返回bitmap
     * @param src  输入的texture
     * @return 返回bitmap
     */
    public NativeBitmap getResultBitmapFromTexture(int src){
        // Expects copyTexture to have created mFramebufferID already. The native call reads the
        // attached src over mWidth by mHeight from the origin into a new NativeBitmap.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebufferID);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, src, 0);

        NativeBitmap imageCache = NativeBitmap.createBitmap();
        ImageDeformationProcessor.nGetNativeBitmapByReadPixelsFromFbo(imageCache.nativeInstance(), mFramebufferID, 0, 0, mWidth, mHeight);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return imageCache;
    }

    public float getScaleHeight() {
        return mScaleHeight;
    }

    public float getScaleWidth() {
        return mScaleWidth;
    }

    /**
     * Repeated calls do nothing until release clears mIsInitialized; both matrices are reset to
     * identity here.
     */
    public void init() {
        if (!mIsInitialized) {
            String vertexShaderStr = "" +
                    "uniform   mat4  u_Matrix;" +
                    "attribute vec4  vPosition;\n" +
                    "attribute vec2  vTextureCoords;\n" +
                    "varying   vec2  glv_TextureCoords;\n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = u_Matrix * vPosition;\n" +
                    "    glv_TextureCoords = vTextureCoords;\n" +
                    "}";

            String fragmentStr = "" +
                    "precision mediump float;\n" +
                    "varying vec2 glv_TextureCoords;\n" +
                    "uniform sampler2D uSamplerTexture;\n" +
                    "void main()\n" +
                    "{\n" +
                    "     gl_FragColor = texture2D(uSamplerTexture,glv_TextureCoords);\n" +
                    "}";

            mProgram = MTOpenGLUtil.loadProgram(vertexShaderStr, fragmentStr);
            mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
            mMvpMatrixHandle = GLES20.glGetUniformLocation(mProgram, "u_Matrix");
            mTextCoordsHandle = GLES20.glGetAttribLocation(mProgram, "vTextureCoords");
            mTextureHandle = GLES20.glGetUniformLocation(mProgram, "uSamplerTexture");

            Matrix.setIdentityM(mProjectionMatrix, 0);
            Matrix.setIdentityM(mMatrix, 0);

            mIsInitialized = true;
        }
    }

    public void release() {
        // The vertex and texture buffers stay allocated, so init can rebuild the program and this
        // object can draw again.
        mIsInitialized = false;

        //释放program
        deleteProgram();
        //释放frameBuffer
        deleteFramebuffer();
    }

    public void setMatrix(float[] matrix) {
        // Keeps the caller's array itself, so later changes to that array show on the next
        // drawToScreen.
        mProjectionMatrix = matrix;
    }

    /**
     * Must run before copy or draw calls, because it supplies every viewport and allocation size
     * and rebuilds the fitted quad.
     */
    public void setOutputSize(int outWidth, int outHeight, int width, int height) {
        mOutputWidth = outWidth;
        mOutputHeight = outHeight;

        mWidth = width;
        mHeight = height;

        adjustImageScaling();
    }
}
