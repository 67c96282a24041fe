/*
 * Java front for a native audio silence detector identified by a context value. Jobs are posted,
 * queried and deleted by uuid. The private callbacks forward detection results and progress to an
 * optional listener. release only zeroes the context and makes no native call.
 */
package com.renvozo.media.mtmvcore;

import androidx.annotation.Keep;

@Keep
public class MTAudioSilenceDetectionService {
    /**
     * Set once by the private constructor. After release it is 0, and later calls pass that 0 to
     * native code.
     */
    private long mNativeContext;
    /**
     * May be null; the callbacks below check for null before using it.
     */
    SilenceDetectionServiceListener mListener;

    public interface SilenceDetectionServiceListener {
        void silenceDetected(String url, long[] result);
        void silenceDetectProgress(String url, double progress);
    }

    private MTAudioSilenceDetectionService(long context) {
        mNativeContext = context;
    }

    public void setListener(SilenceDetectionServiceListener listener) {
        mListener = listener;
    }

    public void release() {
        mNativeContext = 0L;
    }

    public boolean postJob(String url, double threshold, double durationThreshold, String uuid) {
        // Uses defaults of factor 0.03, preserveLength 0 and pointOffset -1 for the parameters
        // this overload does not take.
        return postJob(mNativeContext, url, threshold, durationThreshold, 0.03, 0, -1, uuid);
    }

    public boolean postJob(String url, double threshold, double durationThreshold, double factor, double preserveLength, double pointOffset, String uuid) {
        return postJob(mNativeContext, url, threshold, durationThreshold, factor, preserveLength, pointOffset, uuid);
    }

    /**
     * Returns whatever array native code gives for this uuid; the Java side does no null check or
     * copy.
     */
    public long[] getResult(String uuid) {
        return getResult(mNativeContext, uuid);
    }

    public void deleteResult(String uuid) {
        deleteResult(mNativeContext, uuid);
    }

    /**
     * The listener's first parameter is named url, but this method passes the uuid. With no
     * listener set, the result is dropped.
     */
    private void silenceDetected(String uuid, long[] result) {
        if (mListener != null) {
            mListener.silenceDetected(uuid, result);
        }
    }

    /**
     * Progress is forwarded as a double without any range check.
     */
    private void silenceDetectProgress(String uuid, double progress) {
        if (mListener != null) {
            mListener.silenceDetectProgress(uuid, progress);
        }
    }

    private native boolean postJob(long context, String url, double threshold, double durationThreshold, double factor, double preserveLength, double pointOffset, String uuid);
    private native long[] getResult(long context, String uuid);
    private native void deleteResult(long context, String uuid);
}
