/*
 * Renders video by copying CPU pixel data into a 2D texture. The first onSurfaceChanged starts a
 * handler thread and an ImageReader at the surface size, then passes the reader's Surface to the
 * view as the decode target. Each arriving image is copied on the handler thread into a packed
 * direct buffer, after an optional listener has swapped or changed it. The copy is queued, and a
 * render is requested. On the GL thread, onDrawFrame takes the newest queued frame, uploads it and
 * draws it. onSurfaceCreated must run before onSurfaceChanged, because that method uses the
 * texture program.
 */
package com.renvozo.mtplayer.gles;

import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 通过 ImageReader 获取 RGBA 像素数据，上传到 2D 纹理后绘制
 */
public class VideoRgbGLRender extends VideoGLRenderer {
    /**
     * Null means the reader has not been set up yet or has been closed. It is created with
     * maxImages 1, so each image must be closed before the next one can be acquired.
     */
    private ImageReader mImageReader = null; //PixelFormat.RGBX_8888

    private int mImageTextureId;

    private TextureProgram mTextureProgram;
    private Handler mHandler;
    private HandlerThread mHandlerThread;

    /**
     * Shared between the handler thread, which adds frames, and the GL thread, which takes them.
     * Every access locks the queue itself.
     */
    private final Queue<NativeImage> mImageQueue = new LinkedList<>();
    private OnRgbaFrameListener mOnRgbaFrameListener;

    /**
     * Copies height rows of width*4 bytes and skips the row padding. For example, width 100 with
     * rowStride 448 gives 400-byte rows and 48 bytes skipped per row, producing a buffer of
     * 400*height bytes.
     */
    private ByteBuffer imageToByteBuffer(int width, int height, int rowStride, ByteBuffer buffer) {
        buffer.rewind();

        ByteBuffer newBuffer = ByteBuffer.allocateDirect(width * height * 4);

        int rowStride2 = width * (1 * 4);

        byte[] tmp = new byte[rowStride2];
        int padding = rowStride - rowStride2;
        for  (int i = 0; i < height; i++) {
            buffer.get(tmp);
            buffer.position(buffer.position() + padding);
            newBuffer.put(tmp);
        }
        newBuffer.rewind();
        return newBuffer;
    }

    public void setOnRgbaFrameListener(OnRgbaFrameListener onRgbaFrameListener) {
        mOnRgbaFrameListener = onRgbaFrameListener;
    }

    public interface OnRgbaFrameListener {
        NativeImage onRgbaFrameAvailable(NativeImage nativeImage);
    }

    /**
     * Drops every frame except the newest, so a slow GL thread shows only the latest image. For
     * example, three queued frames result in two discarded and the third returned. Returns null
     * when the queue is empty.
     */
    private NativeImage pollImage(){
        synchronized (mImageQueue){
            while (mImageQueue.size() > 1) {
                mImageQueue.poll();
            }
            return mImageQueue.poll();
        }
    }

    private void queueImage(NativeImage nativeImage){
        synchronized (mImageQueue){
            mImageQueue.add(nativeImage);
        }
    }

    @Override
    public void close() {
        // The reader is captured before the field is cleared so that the posted task can close it
        // on its own handler thread. quitSafely still runs that task, because it was posted
        // earlier.
        final ImageReader imageReader = mImageReader;
        mImageReader = null;

        if(mHandlerThread != null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    imageReader.close();
                }
            });
            mHandlerThread.quitSafely();
        }
        mHandlerThread = null;
        mHandler = null;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        NativeImage nativeImage = pollImage();
        // No new frame since the last draw, so nothing is uploaded or drawn.
        if(nativeImage == null){
            return;
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mImageTextureId);
        // Any format other than RGBA is uploaded as a single-channel luminance image. Rows are
        // taken as tightly packed, which holds because incoming frames are repacked before they
        // are queued.
        int format = (NativeImage.FORMAT_RGBA == nativeImage.format) ? GLES20.GL_RGBA : GLES20.GL_LUMINANCE;

        // Re-specifies the texture storage on every frame, so its size follows each frame's width
        // and height.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, nativeImage.width, nativeImage.height, 0, format, GLES20.GL_UNSIGNED_BYTE, nativeImage.buffer);
        mTextureProgram.draw(ConstantValues.RECTANGLE_BUF, ConstantValues.RECTANGLE_2D_TEX_BUF_IMAGE,
                new int[]{mImageTextureId}, GLES20.GL_TEXTURE_2D, 0,
                ConstantValues.IDENTITY_MAT_2x2, ConstantValues.IDENTITY_MAT_4x4);

        mVideoGLView.onRender(mImageTextureId);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mTextureProgram.setSurfaceSize(width, height);
        // Only the first call builds the reader. Later size changes update the program's surface
        // size but keep the reader at its original dimensions.
        if(mImageReader == null) {
            mHandlerThread = new HandlerThread("VideoRgbGLRender");
            mHandlerThread.start();

            mHandler = new Handler(mHandlerThread.getLooper());

            mImageReader = ImageReader.newInstance(width, height, PixelFormat.RGBX_8888, 1);
            mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader reader) {
                    Image image = reader.acquireNextImage();

                    Image.Plane[] planes = image.getPlanes();
                    Image.Plane plane0 = planes[0];

                    int rowStride = plane0.getRowStride();
                    int width = image.getWidth();
                    int height = image.getHeight();
                    ByteBuffer byteBuffer = plane0.getBuffer();

                    NativeImage nativeImage = new NativeImage(width, height, byteBuffer, rowStride, NativeImage.FORMAT_RGBA);
                    // The listener is read once into a local. The image it returns replaces the
                    // original, and that image decides the format and stride used below.
                    OnRgbaFrameListener listener = mOnRgbaFrameListener;
                    if(listener != null) {
                        nativeImage = listener.onRgbaFrameAvailable(nativeImage);
                    }

                    // 只有带行填充的 RGBA 数据需要逐行拷贝，其余直接整体拷贝
                    if(nativeImage.format != NativeImage.FORMAT_RGBA || nativeImage.stride == nativeImage.width * 4) {
                        nativeImage.buffer.rewind();

                        ByteBuffer buffer2 = ByteBuffer.allocateDirect(nativeImage.buffer.remaining());
                        buffer2.put(nativeImage.buffer);
                        nativeImage.buffer = buffer2;
                        buffer2.rewind();

                        image.close();
                        queueImage(nativeImage);
                    } else {
                        nativeImage.buffer = imageToByteBuffer(nativeImage.width, nativeImage.height, nativeImage.stride, nativeImage.buffer);
                        image.close();
                        queueImage(nativeImage);
                    }

                    // Schedules onDrawFrame on the GL thread, which then picks up the frame just
                    // queued.
                    mVideoGLView.requestRender();
                }
            }, mHandler);
            mVideoGLView.onSurfaceReady(mImageReader.getSurface());
        }
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        // Runs on the GL thread, so the texture and program belong to the current EGL context.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mImageTextureId = textures[0];

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mImageTextureId);
        GLES20Utils.setupSampler(GLES20.GL_TEXTURE_2D, GL10.GL_LINEAR, GL10.GL_NEAREST);

        mTextureProgram = new TextureProgram(1);
    }

    /**
     * Holder for one frame. stride is bytes per row, and format is compared with FORMAT_RGBA or
     * FORMAT_LUMINANCE.
     */
    public static class NativeImage {
        public static int FORMAT_RGBA = 0;
        public static int FORMAT_LUMINANCE = 1;

        public int width;
        public int height;
        public ByteBuffer buffer;
        public int format;
        public int stride;
        public NativeImage(int width, int height, ByteBuffer byteBuffer, int stride, int format){
            this.width = width;
            this.height = height;
            this.stride = stride;
            this.buffer = byteBuffer;
            this.format = format;
        }
    }
}
