/*
 * Static bridge from Java objects to native face, body, stabilization and cache queries. Each
 * public wrapper checks its Java arguments. It then turns MTDetectionService, MTITrack or
 * MTMVTimeLine into raw handles through getNativeContext or getNativeTimeLine, and passes them to
 * a private native method. On a missing argument the fallback depends on the return type: 0.0F for
 * progress, -1L for a pts, false for a boolean, and null for objects, arrays and strings. The two
 * bitmap methods throw IllegalArgumentException instead. The class holds no fields, so calls share
 * no Java-side state. The nested classes are public-field holders that the native methods return.
 */
package com.renvozo.media.mtmvcore;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.Keep;

/**
 * {NativeSupportDoc:该类用于获得Face检测相关信息}
 *
 * @Package com.renvozo.media.mtmvcore
 */
@Keep
public class MTDetectionUtil {

    @Keep
    public static class MTFaceData {
        public RectF mFaceRect;
        public float mCenterX;  // 脸的中心点
        public float mCenterY;  // 脸的中心点
        public long mFaceNameId; // 脸的名字id
        public int mFaceId; // 人脸算法的id
        public int mGender; // 脸的性别

        /**
         * 人脸信息
         * @param faceNameId  人脸id
         * @param gender 人脸性别
         * @param faceRect 人脸位置大小信息
         * @param centerX 脸的中心点
         * @param centerY 脸的中心点
         * @param faceId 人脸算法的id
         */
        public MTFaceData(long faceNameId, int gender, RectF faceRect, float centerX, float centerY, int faceId) {
            // The constructor's argument order (faceNameId, gender, rect, centerX, centerY,
            // faceId) differs from the field order, so gender goes second and faceId last.
            mFaceNameId = faceNameId;
            mFaceId = faceId;
            mGender = gender;
            mFaceRect = faceRect;
            mCenterX = centerX;
            mCenterY = centerY;
        }
    }

    /**
     * Per-face detection result at one timestamp, as returned by getCurrentFaceDataByTrack; it
     * holds three rectangles, three angles and a point array.
     */
    @Keep
    public static class MTFaceDetectData {
        public RectF   mFaceRect;
        public long    mTrackId;
        public long    mFaceNameId;
        public int     mFaceId;
        public float   mYawAngle;
        public float   mRollAngle;
        public float   mPitchAngle;
        public PointF[] mFacePoints;
        public RectF   mFullFaceRect;
        public RectF   mExpansionFaceRect;

        public MTFaceDetectData(RectF faceRect, long trackId, long faceNameId, float yawAngle, float rollAngle, float pitchAngle,
                                PointF[] facePoints, RectF fullFaceRect, RectF expansionFaceRect, int faceId) {
            // Here faceId is the last constructor argument even though its field sits after
            // mFaceNameId.
            mFaceRect = faceRect;
            mTrackId = trackId;
            mFaceNameId = faceNameId;
            mFaceId = faceId;
            mYawAngle = yawAngle;
            mRollAngle = rollAngle;
            mPitchAngle = pitchAngle;
            mFacePoints = facePoints;
            mFullFaceRect = fullFaceRect;
            mExpansionFaceRect = expansionFaceRect;
        }
    }

    /**
     * Result of getMostPositiveFaceData; mBValid tells whether mTrackId and mPts carry a found
     * face.
     */
    @Keep
    public static class MTMostPositiveFaceData {
        public boolean mBValid;
        public long mTrackId;
        public long mPts;

        public MTMostPositiveFaceData(boolean isValid, long trackId, long pts) {
            mBValid = isValid;
            mTrackId = trackId;
            mPts = pts;
        }
    }

    /**
     * Single-box result of getCurrentBodyInOneDataByTrack.
     */
    @Keep
    public static class MTBodyInOneData {
        public RectF   mBox;

        public MTBodyInOneData(RectF box) {
            mBox = box;
        }
    }

    /**
     * A null service or timeline gives 0.0F, the same value the native side may report for real
     * progress, so 0.0F alone does not show which case occurred.
     */
    public static float getDetectionProgress(MTDetectionService service, MTMVTimeLine timeline, int detectionType) {
        if (service == null || timeline == null) {
            return 0.0F;
        }
        return nativeGetDetectionProgress(service.getNativeContext(), timeline.getNativeTimeLine(), detectionType);
    }

    /**
     * Same null rule as getDetectionProgress, but it asks about one track; detectionType is
     * forwarded unchanged.
     */
    public static float getDetectionProgressByTrack(MTDetectionService service, MTITrack track, int detectionType) {
        if (service == null || track == null) {
            return 0.0F;
        }
        return nativeGetDetectionProgressByTrack(service.getNativeContext(), track.getNativeContext(), detectionType);
    }

    /**
     * Identical checks and arguments to getDetectionProgressByTrack; only the native entry point
     * differs.
     */
    public static float getDetectionProgressByTrackAndOption(MTDetectionService service, MTITrack track, int detectionType) {
        if (service == null || track == null) {
            return 0.0F;
        }
        return nativeGetDetectionProgressByTrackAndOption(service.getNativeContext(), track.getNativeContext(), detectionType);
    }

    /**
     * Returns null when service or track is missing; otherwise the native array is returned as is.
     */
    public static MTFaceData[] getFaceData(MTDetectionService service, MTITrack track) {
        if (service == null || track == null) {
            return null;
        }
        return nativeGetFaceData(service.getNativeContext(), track.getNativeContext());
    }

    /**
     * startPts and endPts are forwarded without any check that start is before end.
     */
    public static MTFaceData[] getFaceDataBySection(MTDetectionService service, MTITrack track, long startPts, long endPts) {
        if (service == null || track == null) {
            return null;
        }
        return nativeGetFaceDataBySection(service.getNativeContext(), track.getNativeContext(), startPts, endPts);
    }

    /**
     * The timestamp is passed to the native pts parameter.
     */
    public static MTFaceDetectData[] getCurrentFaceDataByTrack(MTDetectionService service, MTITrack track, long timestamp) {
        if (service == null || track == null){
            return null;
        }
        return nativeGetCurrentFaceDataByTrack(service.getNativeContext(), track.getNativeContext(), timestamp);
    }

    public static MTBodyInOneData getCurrentBodyInOneDataByTrack(MTDetectionService service, MTITrack track) {
        return nativeGetCurrentBodyInOneDataByTrack(service.getNativeContext(), track.getNativeContext());
    }

    /**
     * Only the service is required; faceNameId is forwarded without a range check.
     */
    public static Bitmap getFaceImage(MTDetectionService service, long faceNameId) {
        if (service == null) {
            return null;
        }
        return nativeGetFaceImage(service.getNativeContext(), faceNameId);
    }

    /**
     * 获得最正面的脸信息
     * @param service
     * @param timeLine
     * @param facePtsOrientation
     * @return
     */
    public static MTMostPositiveFaceData getMostPositiveFaceData(MTDetectionService service, MTMVTimeLine timeLine, long facePtsOrientation) {
        // facePtsOrientation is passed straight to the native call; a null service or timeline
        // yields null, not an object with mBValid false.
        if (service == null || timeLine == null) {
            return null;
        }
        return nativeGetMostPositiveFaceData(service.getNativeContext(), timeLine.getNativeTimeLine(), facePtsOrientation);
    }

    /**
     * -1L marks a missing service or track.
     */
    public static long getFirstPtsByFaceName(MTDetectionService service, MTITrack track, long faceNameId) {
        if (service == null || track == null) {
            return -1L;
        }
        return nativeGetFirstPtsByFaceName(service.getNativeContext(), track.getNativeContext(), faceNameId);
    }

    /**
     * The same -1L rule applies, and the section bounds are forwarded unchecked.
     */
    public static long getFirstPtsByFaceNameAndSection(MTDetectionService service, MTITrack track, long faceNameId, long startPts, long endPts) {
        if (service == null || track == null) {
            return -1L;
        }
        return nativeGetFirstPtsByFaceNameAndSection(service.getNativeContext(), track.getNativeContext(), faceNameId, startPts, endPts);
    }

    /**
     * Only path is checked, so a null cacheExt reaches the native option parameter.
     */
    public static boolean hasVideoStabilization(MTDetectionService service, String path, String cacheExt) {
        if (service == null || path == null) {
            return false;
        }
        return nativeHasVideoStabilization(service.getNativeContext(), path, cacheExt);
    }

    public static float getVideoStabilizationProgressByTrack(MTDetectionService service, MTITrack track) {
        if (service == null || track == null) {
            return 0.0F;
        }
        return nativeGetVideoStabilizationProgressByTrack(service.getNativeContext(), track.getNativeContext());
    }

    /**
     * A null sourcePath or service gives null; option may be null.
     */
    public static String getDetectionCachePathBySource(MTDetectionService service, String sourcePath, String option) {
        if (service == null || sourcePath == null) {
            return null;
        }
        return nativeGetDetectionCachePathBySource(service.getNativeContext(), sourcePath, option);
    }

    /**
     * Path of the service-wide cache, with no source involved.
     */
    public static String getDetectionCachePath(MTDetectionService service) {
        if (service == null) {
            return null;
        }
        return nativeGetDetectionCachePath(service.getNativeContext());
    }

    /**
     * Same checks as getDetectionCachePathBySource, routed to the interactive-segment native call.
     */
    public static String getInteractiveSegmentDetectionCachePathBySource(MTDetectionService service, String sourcePath, String option) {
        if (service == null || sourcePath == null) {
            return null;
        }
        return nativeGetInteractiveSegmentDetectionCachePathBySource(service.getNativeContext(), sourcePath, option);
    }

    /**
     * No service handle is needed and sourcePath is forwarded without a null check.
     */
    public static String getMd5BySourcePath(String sourcePath) {
        return nativeGetMd5BySourcePath(sourcePath);
    }

    /**
     * The points array is split into parallel x and y arrays for the native call; for example
     * {(1,2),(3,4)} becomes src_x {1,3} and src_y {2,4}.
     */
    public static PointF[] getMapPoints(MTDetectionService service, PointF[] points, MTITrack track, int pts) {
        if (service == null || track == null) {
            return null;
        }
        // An empty points array gives two zero-length arrays that are still passed on.
        int length = points.length;
        float[] src_x = new float[length];
        float[] src_y = new float[length];
        for (int i = 0; i < length; i++) {
            PointF point = points[i];
            src_x[i] = point.x;
            src_y[i] = point.y;
        }
        return nativeGetMapPoints(service.getNativeContext(), src_x, src_y, track.getNativeContext(), pts);
    }

    /**
     * Recycled bitmaps fail with the same "can not be null" message as null ones.
     */
    public static long getPortraitSize(MTDetectionService service, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            throw new IllegalArgumentException("bitmap can not be null");
        }

        // Only ARGB_8888 is accepted, so each int in the pixel array is one packed pixel.
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new IllegalArgumentException("bitmap only support ARGB_8888");
        }

        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        // getPixels copies row-major with stride width, so a 4x3 bitmap fills a 12-int array.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        return getPortraitSize(service.getNativeContext(), pixels, width, height);
    }

    /**
     * The image and the mask are validated together: either one null, recycled or not ARGB_8888
     * throws.
     */
    public static Bitmap getPortraitImage(MTDetectionService service, Bitmap image, Bitmap mask, String video_path) {
        if (image == null || image.isRecycled() || mask == null || mask.isRecycled()) {
            throw new IllegalArgumentException("bitmap can not be null");
        }

        if (image.getConfig() != Bitmap.Config.ARGB_8888 || mask.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new IllegalArgumentException("bitmap only support ARGB_8888");
        }

        final int imgWidth = image.getWidth();
        final int imgHeight = image.getHeight();
        // The image pixels are copied with their own width as stride.
        int[] imgPixels = new int[imgWidth * imgHeight];
        image.getPixels(imgPixels, 0, imgWidth, 0, 0, imgWidth, imgHeight);

        final int maskWidth = mask.getWidth();
        final int maskHeight = mask.getHeight();
        // The mask is copied separately with its own dimensions, which may differ from the
        // image's; both sizes are passed on.
        int[] maskPixels = new int[maskWidth * maskHeight];
        mask.getPixels(maskPixels, 0, maskWidth, 0, 0, maskWidth, maskHeight);

        return getPortraitImage(service.getNativeContext(), imgPixels, imgWidth, imgHeight, maskPixels, maskWidth, maskHeight, video_path);
    }

    /**
     * A negative faceID is rejected alongside missing service or timeline, giving null.
     */
    public static MTITrack[] getTracksByFaceID(MTDetectionService service, long faceID, MTMVTimeLine timeLine) {
        if (service == null || faceID < 0 || timeLine == null) {
            return null;
        }
        return nativeGetTracksByFaceID(service.getNativeContext(), faceID, timeLine.getNativeTimeLine());
    }

    /**
     * The native methods take raw handles, not Java wrappers, and rely on the public methods for
     * null checks.
     */
    private native static float nativeGetDetectionProgress(long service, long timeline, int detectionType);

    private native static float nativeGetDetectionProgressByTrack(long service, long track, int detectionType);

    private native static float nativeGetDetectionProgressByTrackAndOption(long service, long track, int detectionType);

    private native static MTFaceData[] nativeGetFaceData(long service, long track);

    private native static MTFaceData[] nativeGetFaceDataBySection(long service, long track, long startPts, long endPts);

    private native static MTFaceDetectData[] nativeGetCurrentFaceDataByTrack(long service, long track, long pts);

    private native static MTBodyInOneData nativeGetCurrentBodyInOneDataByTrack(long service, long track);

    private native static Bitmap nativeGetFaceImage(long service, long faceNameId);

    private native static MTMostPositiveFaceData nativeGetMostPositiveFaceData(long service, long timeLine, long facePtsOrientation);

    private native static long nativeGetFirstPtsByFaceName(long service, long track, long faceNameId);

    private native static long nativeGetFirstPtsByFaceNameAndSection(long service, long track, long faceNameId, long startPts, long endPts);

    private native static float nativeGetVideoStabilizationProgressByTrack(long service, long track);

    private native static String nativeGetDetectionCachePathBySource(long service, String sourcePath, String option);

    private native static String nativeGetDetectionCachePath(long service);

    private native static String nativeGetInteractiveSegmentDetectionCachePathBySource(long service, String sourcePath, String option);

    private native static boolean nativeHasVideoStabilization(long service, String sourcePath, String option);

    private native static PointF[] nativeGetMapPoints(long service, float[] src_x, float[] src_y, long track, int pts);

    private native static String nativeGetMd5BySourcePath(String sourcePath);

    /**
     * Public native method with no service handle; it is keyed only by the given string.
     */
    public native static long getDetectionDataLastVisitTime(String videoMd5);

    /**
     * Private native overload of getPortraitSize, told apart from the public method by its long
     * first parameter.
     */
    private native static long getPortraitSize(long nativeService, int[] pixels, int originWidth, int originHeight);

    private native static Bitmap getPortraitImage(long nativeService, int[] imgPixels, int imgWidth, int imgHeight,
                                                  int[] maskPixels, int maskWidth, int maskHeight, String video_path);

    private native static MTITrack[] nativeGetTracksByFaceID(long nativeService, long faceID, long timeLine);
}
