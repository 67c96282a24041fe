/*
 * Wraps a native media recorder that writes to an output path using the settings held by a
 * MediaParameter. createInstance loads the native libraries, builds the native object and returns
 * null if that fails. The public methods forward to a native call with the stored handle and
 * return its int result unchanged. release frees the native object once and zeroes the handle, and
 * finalize calls release as a fallback.
 */
package com.renvozo.media.encoder;

import androidx.annotation.Keep;

import com.renvozo.media.platform.AICodecNativesLoader;

import java.nio.ByteBuffer;

@Keep
public class FlyMediaRecorder {
    private String TAG = "MTMV_AICodec_" + FlyMediaRecorder.class.getSimpleName();
    /**
     * Zero means there is no native recorder: either init failed or release ran. The forwarding
     * methods do not check it, so after release they pass 0 to native code.
     */
    private long mNativeHandle = 0;
    /**
     * Held only by release, so a release call and finalize on another thread cannot both free the
     * same native handle.
     */
    private final Object mLck = new Object();
    private String mOutFileUrl;
    /**
     * A strong reference that keeps the MediaParameter reachable for as long as this recorder is,
     * even though native code only receives its handle.
     */
    private MediaParameter mMediaParameter;

    private FlyMediaRecorder(String out, MediaParameter param) {
        mOutFileUrl = out;
        mMediaParameter = param;
    }

    /**
     * Natives are loaded before native_init can run, and param must be non-null because its handle
     * is read here. A zero handle from native_init makes this return null, so a non-null result
     * always has a live handle until release.
     */
    static public FlyMediaRecorder createInstance(String out, MediaParameter param) {
        AICodecNativesLoader.load();
        FlyMediaRecorder recorder = new FlyMediaRecorder(out, param);
        recorder.mNativeHandle = recorder.native_init(recorder.mOutFileUrl, recorder.mMediaParameter.getNativeHandle());
        if (recorder.mNativeHandle == 0) return null;
        return recorder;
    }

    /**
     * Static and takes no handle, so the call is not tied to any recorder instance.
     */
    static public native void  setCodecRate(int rate);

    public int start() {
        return native_start(mNativeHandle);
    }

    public int setEnableHardwareMode(boolean isHardwareMode) {
        return native_setEnableHardwareMode(mNativeHandle, isHardwareMode);
    }

    public int setEnableAsyncSendVideo(boolean isAsyncSend) {
        return native_setEnableAsyncSendVideo(mNativeHandle, isAsyncSend);
    }

    public int registerEGLContext() {
        return native_registerEGLContext(mNativeHandle);
    }

    public int recordVideo(int nTextureId, long timestamp) {
        // Passes a null listener, so no release callback is requested for this frame.
        return recordVideo(nTextureId, timestamp, null);
    }

    /**
     * The texture id, the timestamp and the optional listener go to native code along with the
     * handle; the listener type declares only notifyRelease().
     */
    public int recordVideo(int nTextureId, long timestamp, InputDataReleaseListener listener) {
        return native_recordVideo(mNativeHandle, nTextureId, timestamp, listener);
    }

    public int recordAudio(ByteBuffer byteBuffer) {
        ByteBuffer audioRecordData;
        // JNI can only get a memory address from a direct buffer, so a heap buffer is copied into
        // a new direct buffer first.
        if (!byteBuffer.isDirect()) {
            // The copy has the source's full capacity, so put() can never overflow it. For
            // example, a 4096-byte heap buffer with 1024 bytes remaining gives a 4096-byte direct
            // buffer holding those 1024 bytes, and the source position advances by 1024.
            audioRecordData = ByteBuffer.allocateDirect(byteBuffer.capacity());
            audioRecordData.put(byteBuffer);
        } else {
            // A direct buffer is passed through as it is, with no copy and no change to its
            // position.
            audioRecordData = byteBuffer;
        }
        return native_recordAudio(mNativeHandle, audioRecordData);
    }

    /**
     * Unlike release, this keeps the handle, so the native object stays allocated until release or
     * finalize.
     */
    public int close() {
        return native_close(mNativeHandle);
    }

    /**
     * Safe to call more than once: the zero check makes any later call a no-op.
     */
    public void release() {
        synchronized (mLck) {
            if (mNativeHandle != 0) {
                native_finalize(mNativeHandle);
                mNativeHandle = 0;
            }
        }
    }

    /**
     * A fallback for callers that never call release; because of the handle check it does nothing
     * if release already ran.
     */
    @Override
    public void finalize() throws Throwable {
        this.release();
        super.finalize();
    }

    private native long native_init(String out, long mediaParameter);
    private native int native_setEnableHardwareMode(long handle, boolean isHardwareMode);
    private native int native_setEnableAsyncSendVideo(long handle, boolean isAsyncSend);
    private native int native_recordVideo(long handle, int nTextureId, long timestamp, InputDataReleaseListener listener);
    private native int native_recordAudio(long handle, ByteBuffer data);
    private native int native_start(long handle);
    private native int native_close(long handle);
    private native int native_registerEGLContext(long handle);
    private native void native_finalize(long handle);

    /**
     * Passed to recordVideo for a single frame; its notifyRelease() carries no arguments.
     */
    @Keep
    public interface InputDataReleaseListener {
        void notifyRelease();
    }
}
