/*
 * Java front for a native detection service context. Every public method passes mNativeContext to
 * a native method of the same name. Several helpers fix the module argument: the color transfer
 * methods use 0x00080000 (kMTDetectionBatchColor), and the video stabilization methods use
 * detection type 1 (kMTVideoDetection) with module 0x00002000 (kMTVideoStabilization). Jobs are
 * keyed by path, detection type and module, and some calls also take an identifier. release zeroes
 * the context without any native call, and isNativeRelease reports whether that has happened.
 */
package com.renvozo.media.mtmvcore;

import android.graphics.Bitmap;
import android.graphics.PointF;

import androidx.annotation.Keep;

@Keep
public class MTDetectionService {
    /**
     * The cache constants and kAuto and kCpuFp16 are separate groups whose values overlap:
     * kCpuFp16 and kCacheVideoByImageFile are both 1. A value therefore only has meaning together
     * with the call it is passed to.
     */
    public static final int kAuto = 0x00000004;
    public static final int kCacheImageOnly = 0x00000000;
    public static final int kCacheVideoByDirect = 0x00000002;
    public static final int kCacheVideoByImageFile = 0x00000001;
    public static final int kCpuFp16 = 0x00000001;
    /**
     * Set by the private constructor and zeroed by release. Methods other than release read it
     * without synchronization and forward it unchecked.
     */
    private long mNativeContext;

    /**
     * Codes numbered 1 to 4 for finish-once, finish-all, post-job and remove-job.
     */
    public static final int kMTDetectFinishAll = 2;
    public static final int kMTDetectFinishOnce = 1;
    public static final int kMTDetectPostJob = 3;
    public static final int kMTDetectRemoveJob = 4;

    /**
     * All the detection module flags, kMTVideoStabilization among them, are distinct single bits,
     * so no two of them collide.
     */
    public static final int kMTDetectionBatchColor = 0x00080000;
    public static final int kMTDetectionBodyInOne = 0x00004000;
    public static final int kMTDetectionBodyInOneBreast = 0x01000000;
    public static final int kMTDetectionBodyInOneNeck = 0x00800000;
    public static final int kMTDetectionBodyInOneShoulder = 0x00400000;
    public static final int kMTDetectionCutoutFace = 0x00000008;
    public static final int kMTDetectionDL3DMesh = 0x00000800;
    public static final int kMTDetectionDL3DNet = 0x00000400;
    public static final int kMTDetectionFRFace = 0x00000002;
    public static final int kMTDetectionFace = 0x00000001;
    public static final int kMTDetectionFace25D = 0x00001000;
    public static final int kMTDetectionFace3DFA = 0x00020000;
    public static final int kMTDetectionFaceMask = 0x00008000;
    public static final int kMTDetectionHairSegment = 0x00000200;
    public static final int kMTDetectionHalfBodySegment = 0x00000020;
    public static final int kMTDetectionHeadSegment = 0x00000100;
    public static final int kMTDetectionInteractiveSegment = 0x00100000;
    public static final int kMTDetectionRTTeethRetouch = 0x02000000;
    public static final int kMTDetectionSkeleton = 0x00000004;
    public static final int kMTDetectionSkySegment = 0x00000080;
    public static final int kMTDetectionVideoBodySegment = 0x00010000;
    public static final int kMTDetectionVideoSkinSegment = 0x00040000;
    public static final int kMTDetectionVideoSodSegment = 0x04000000;
    public static final int kMTDetectionWholeBodySegment = 0x00000040;
    /**
     * Event kinds 1 to 4; kMTEventCustomDetectEnd and kMTDetectPostJob both have the value 3.
     */
    public static final int kMTEventCustomDetectEnd = 3;
    public static final int kMTEventDetectService = 1;
    public static final int kMTEventRender = 4;
    public static final int kMTEventTimeLineUpdate = 2;
    /**
     * The literal 1 that the stabilization helpers pass as detection type is the value of
     * kMTVideoDetection.
     */
    public static final int kMTImageDetection = 2;
    public static final int kMTVideoDetection = 1;
    public static final int kMTVideoStabilization = 0x00002000;

    private MTDetectionService(long cobject) {
        this.mNativeContext = cobject;
    }

    public float getBodyInOneJobProgress(String path) {
        return getBodyInOneJobProgress(this.mNativeContext, path);
    }

    public float getColorTransferProgress(String path) {
        // Goes through the generic getJobProgress with the batch-color module bit.
        return getJobProgress(path, 0x00080000);
    }

    public long getNativeContext() {
        return this.mNativeContext;
    }

    public float getVideoJobProgress(String path) {
        return getVideoJobProgress(this.mNativeContext, path);
    }

    /**
     * Splits the points into parallel coordinate arrays for native code. For example, (1,2) and
     * (3,4) become xs [1,3] and ys [2,4]. points must be non-null and contain no null elements; an
     * empty array gives two empty arrays.
     */
    public Bitmap performEverythingSegment(Bitmap image, Bitmap maskImage, PointF[] points, float threshold) {
        int length = points.length;
        float[] xs = new float[length];
        float[] ys = new float[length];
        for (int i = 0; i < length; i++) {
            xs[i] = points[i].x;
            ys[i] = points[i].y;
        }
        return performEverythingSegment(this.mNativeContext, image, maskImage, xs, ys, threshold);
    }

    /**
     * Posts a unique job with detection type 1 (video) and module 0x00002000 (stabilization).
     */
    public boolean posVideoStabilizationJob(String path, String identifier) {
        return postUniqueJob(path, 1, 0x00002000, identifier);
    }

    /**
     * Only the module is fixed here; the caller chooses detectionType.
     */
    public boolean postColorTransferJob(String path, int detectionType, String identifier, String savePath) {
        return postUniqueJobWithSavePath(path, detectionType, 0x00080000, identifier, savePath);
    }

    public boolean postInteractiveSegmentJob(String path, int detectionType, Bitmap image, Bitmap maskImage, long startTime, long endTime, String identifier, int flags) {
        return postInteractiveSegmentJob(this.mNativeContext, path, detectionType, image, maskImage, startTime, endTime, identifier, flags);
    }

    public boolean postRTTeethRetouchJob(String path, int detectionType, int mode, String identifier) {
        return postRTTeethRetouchJob(this.mNativeContext, path, detectionType, mode, identifier);
    }

    public boolean postUniqueJob(String path, int detectionType, int module, String identifier) {
        return postUniqueJob(this.mNativeContext, path, detectionType, module, identifier);
    }

    public boolean postUniqueJobWithSavePath(String path, int detectionType, int module, String identifier, String savePath) {
        return postUniqueJobWithSavePath(this.mNativeContext, path, detectionType, module, identifier, savePath);
    }

    /**
     * Only zeroes the field and makes no native call. Holding the object's monitor does not stop
     * other methods from reading the field at the same time.
     */
    public synchronized void release() {
        this.mNativeContext = 0L;
    }

    public boolean removeColorTransferJob(String path, int detectionType, String identifier) {
        // The identifier argument is not forwarded; the job is removed by path, detection type and
        // the batch-color module.
        return removeJob(path, detectionType, 0x00080000);
    }

    public boolean removeInteractiveSegmentJob(String path, int detectionType) {
        return removeInteractiveSegmentJob(this.mNativeContext, path, detectionType);
    }

    public boolean removeJob(String path, int detectionType, int module) {
        return removeJob(this.mNativeContext, path, detectionType, module);
    }

    public boolean removeVideoStabilizationJob(String path) {
        // Mirrors posVideoStabilizationJob, using the same type 1 and module 0x00002000, but needs
        // no identifier.
        return removeJob(path, 1, 0x00002000);
    }

    public void setColorTransferReferenceImage(String imagePath) {
        setColorTransferReferenceImage(this.mNativeContext, imagePath);
    }

    public void dump() {
        dump(this.mNativeContext);
    }

    public int getModuleDeviceType() {
        return getModuleDeviceType(this.mNativeContext);
    }

    public float getJobProgress(String path, int module) {
        return getJobProgress(this.mNativeContext, path, module);
    }

    public boolean isNativeRelease() {
        // True once release has run or if the context was 0 from the start.
        return this.mNativeContext == 0;
    }

    public void setModuleDeviceType(int deviceType) {
        setModuleDeviceType(this.mNativeContext, deviceType);
    }

    public float getInteractiveJobProgress(String path) {
        return getInteractiveJobProgress(this.mNativeContext, path);
    }

    private native void dump(long cptr);

    private native float getBodyInOneJobProgress(long cptr, String path);

    private native float getInteractiveJobProgress(long cptr, String path);

    private native float getJobProgress(long cptr, String path, int module);

    private native int getModuleDeviceType(long cptr);

    private native float getVideoJobProgress(long cptr, String path);

    private native Bitmap performEverythingSegment(long cptr, Bitmap image, Bitmap maskImage, float[] xs, float[] ys, float threshold);

    private native boolean postInteractiveSegmentJob(long cptr, String path, int detectionType, Bitmap image, Bitmap maskImage, long startTime, long endTime, String identifier, int flags);

    private native boolean postRTTeethRetouchJob(long cptr, String path, int detectionType, int mode, String identifier);

    private native boolean postUniqueJob(long cptr, String path, int detectionType, int module, String identifier);

    private native boolean postUniqueJobWithSavePath(long cptr, String path, int detectionType, int module, String identifier, String savePath);

    private native boolean removeInteractiveSegmentJob(long cptr, String path, int detectionType);

    private native boolean removeJob(long cptr, String path, int detectionType, int module);

    private native void setColorTransferReferenceImage(long cptr, String imagePath);

    private native void setModuleDeviceType(long cptr, int deviceType);
}
