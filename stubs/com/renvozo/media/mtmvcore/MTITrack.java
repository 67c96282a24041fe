// Stand-in for the native video engine's track base class (com.renvozo.media.mtmvcore.MTITrack,
// backed by the engine's native library, which no registry serves). A track is a plain Java object
// that keeps what is set on it; its "native pointer" is a handle that maps back to the object.
// Nothing is rendered.
package com.renvozo.media.mtmvcore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class MTITrack {
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static final AtomicLong NEXT_TRACK_ID = new AtomicLong(1);
    private static final ConcurrentHashMap<Long, MTITrack> LIVE = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Long, Integer> RETAINS = new ConcurrentHashMap<>();

    /** Keyframe time plus the values a subclass adds. */
    public static class MTBaseKeyframeInfo {
        public long time = -1;
    }

    /** Keyframe of a media track's placement. */
    public static class MTTrackKeyframeInfo extends MTBaseKeyframeInfo {
        public float posX;
        public float posY;
        public float scaleX = 1f;
        public float scaleY = 1f;
        public float scaleZ = 1f;
        public float rotation;
        public float volume = 1f;
        public float alpha = 1f;
    }

    /** One speed-change segment: speed y0 at x0 changing to y1 at x1. */
    public static class ShiftEffectParameter {
        public int type;
        public int audioScaleMode;
        public float unitOfDecelerate;
        public long startPos;
        public long endPos;
        public long x0;
        public long x1;
        public float y0;
        public float y1;
    }

    protected long mNativeContext;
    protected boolean mWeakReference;

    private long trackID = NEXT_TRACK_ID.getAndIncrement();
    private long startPos;
    private long originStartPos;
    private long duration;
    private long fileStartTime;
    private float centerX;
    private float centerY;
    private float scaleX = 1f;
    private float scaleY = 1f;
    private float width;
    private float height;
    private float rotateAngle;
    private float alpha = 1f;
    private float speed = 1f;
    private int audioTimescaleMode;
    private boolean visible = true;
    private int zOrder;
    private int minorZOrder;
    private int flip;
    private boolean repeat;
    private boolean editLocked;
    private boolean enableKeyframe;
    private boolean enableVolumeKeyframe;
    private String touchEventFlag;
    private int touchEventLimitMode;
    private long trackAdsorbFlags;
    private String extendId;
    private long layerVertexMarkFlags;
    private int layerVertexMarkRadius;
    private long layerVertexRotateScaleFlags;
    private long audioFadeOutDuration;
    private int backgroundType;
    private final float[] textureRect = {0f, 0f, 1f, 1f};
    private final List<MTBaseKeyframeInfo> keyframes = new ArrayList<>();
    private final List<float[]> volumes = new ArrayList<>();
    private final List<ShiftEffectParameter> speedEffects = new ArrayList<>();
    private boolean capturing;

    public MTITrack(long cPtr) {
        this(cPtr, false);
    }

    public MTITrack(long cPtr, boolean weakReference) {
        mNativeContext = cPtr == 0 ? NEXT_HANDLE.getAndIncrement() : cPtr;
        mWeakReference = weakReference;
        LIVE.putIfAbsent(mNativeContext, this);
    }

    public static long getCPtr(MTITrack track) {
        return track == null ? 0 : track.mNativeContext;
    }

    /** Takes one more reference on the track behind a handle. */
    public static void retainTrack(long cPtr) {
        RETAINS.merge(cPtr, 1, Integer::sum);
    }

    /** The type of the track behind a handle, or -1 when unknown. */
    public static int getTrackType(long cPtr) {
        MTITrack track = LIVE.get(cPtr);
        return track == null ? -1 : track.getTrackType();
    }

    /** The engine's type code of this kind of track. */
    protected int getTrackType() {
        return -1;
    }

    public long getNativeContext() {
        return mNativeContext;
    }

    public boolean isValid() {
        return LIVE.containsKey(mNativeContext);
    }

    public void release() {
        Integer left = RETAINS.computeIfPresent(mNativeContext, (k, v) -> v > 1 ? v - 1 : null);
        if (left == null) {
            LIVE.remove(mNativeContext);
        }
    }

    public long getTrackID() {
        return trackID;
    }

    public void setTrackID(long trackID) {
        this.trackID = trackID;
    }

    public long getStartPos() {
        return startPos;
    }

    public void setStartPos(long startPos) {
        this.startPos = startPos;
        this.originStartPos = startPos;
    }

    public long getOriginStartPos() {
        return originStartPos;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getFileStartTime() {
        return fileStartTime;
    }

    /** Where in the file the track starts playing. */
    public void setFileStartTime(long fileStartTime) {
        this.fileStartTime = fileStartTime;
    }

    public float getSpeed() {
        return speed;
    }

    /** Constant playback speed (1 is normal); speed segments apply on top. */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** The position in the file for a time on the timeline. */
    public long getFilePosition(long timelinePos) {
        return fileStartTime + Math.max(0, timelinePos - startPos);
    }

    public void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void setWidthAndHeight(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setRotateAngle(float angle) {
        rotateAngle = angle;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    public void setMinorZOrder(int minorZOrder) {
        this.minorZOrder = minorZOrder;
    }

    public void setFlip(int flip) {
        this.flip = flip;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setEditLocked(boolean locked) {
        editLocked = locked;
    }

    public void setTextureRect(float left, float top, float right, float bottom) {
        textureRect[0] = left;
        textureRect[1] = top;
        textureRect[2] = right;
        textureRect[3] = bottom;
    }

    public void setBackgroundType(int type, int r, int g, int b, int a) {
        backgroundType = type;
    }

    public void setBackgroundType(int type, float blurValue) {
        backgroundType = type;
    }

    public void setBackgroundType(int type, String texturePath) {
        backgroundType = type;
    }

    public boolean getEnableKeyframe() {
        return enableKeyframe;
    }

    public void setEnableKeyframe(boolean enable) {
        enableKeyframe = enable;
    }

    public void setEnableVolumeKeyframe(boolean enable) {
        enableVolumeKeyframe = enable;
    }

    /** Adds or replaces the keyframe at info.time. */
    public boolean addKeyframeWithInfo(MTBaseKeyframeInfo info) {
        if (info == null || info.time < 0) {
            return false;
        }
        keyframes.removeIf(k -> k.time == info.time);
        keyframes.add(info);
        return true;
    }

    public MTBaseKeyframeInfo getKeyframeByTime(long time) {
        for (MTBaseKeyframeInfo keyframe : keyframes) {
            if (keyframe.time == time) {
                return keyframe;
            }
        }
        return null;
    }

    /** Every keyframe of the track, in time order. */
    public MTBaseKeyframeInfo[] getKeyframes() {
        List<MTBaseKeyframeInfo> sorted = new ArrayList<>(keyframes);
        sorted.sort((a, b) -> Long.compare(a.time, b.time));
        return sorted.toArray(new MTBaseKeyframeInfo[0]);
    }

    public void removeAllKeyframes() {
        keyframes.clear();
    }

    public void setKeyframeCenter(float x, float y) {
        setCenter(x, y);
    }

    public void setKeyframeScale(float scale) {
        setScale(scale, scale);
    }

    public String getTouchEventFlag() {
        return touchEventFlag;
    }

    public void setTouchEventFlag(String flag) {
        touchEventFlag = flag;
    }

    public void setTouchEventLimitMode(int mode) {
        touchEventLimitMode = mode;
    }

    public long getTrackAdsorbFlags() {
        return trackAdsorbFlags;
    }

    public void setTrackAdsorbFlags(long flags) {
        trackAdsorbFlags = flags;
    }

    public void setExtendId(String extendId) {
        this.extendId = extendId;
    }

    public void setLayerVertexMarkFlags(long flags) {
        layerVertexMarkFlags = flags;
    }

    public void setLayerVertexMarkRadius(int radius) {
        layerVertexMarkRadius = radius;
    }

    public void setLayerVertexRotateScaleFlags(long flags) {
        layerVertexRotateScaleFlags = flags;
    }

    public void setVolumeAtTime(float volume, long time) {
        volumes.add(new float[]{volume, time});
    }

    public void cleanVolumeArray() {
        volumes.clear();
    }

    public void setAudioFadeOutDuration(long duration) {
        audioFadeOutDuration = duration;
    }

    /** Adds a speed segment; returns its index. */
    public int addSpeedEffect(ShiftEffectParameter parameter) {
        speedEffects.add(parameter);
        return speedEffects.size() - 1;
    }

    public void clearSpeedEffect() {
        speedEffects.clear();
    }

    /**
     * Starts capturing the track's current frame and returns it; this stand-in renders nothing, so
     * there is never a frame (null), and callers skip the dispatch.
     */
    public android.graphics.Bitmap captureCurrentFrame() {
        capturing = true;
        return null;
    }

    public void endFrameCapture() {
        capturing = false;
    }

    /** How the sound follows a speed change (kept pitch or not). */
    public void setAudioTimescaleMode(int mode) {
        audioTimescaleMode = mode;
    }

    /** The corners of the track's box on the canvas: its size scaled and turned about its centre. */
    public MTBoundingPoint[] getBoundingPointMsg() {
        float halfW = getWidth() * getScaleX() / 2f;
        float halfH = getHeight() * getScaleY() / 2f;
        double angle = Math.toRadians(getRotateAngle());
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float cx = getCenterX();
        float cy = getCenterY();
        MTBoundingPoint point = new MTBoundingPoint();
        point.mTopLeft.set(cx + (-halfW) * cos - (-halfH) * sin, cy + (-halfW) * sin + (-halfH) * cos);
        point.mTopRight.set(cx + halfW * cos - (-halfH) * sin, cy + halfW * sin + (-halfH) * cos);
        point.mBottomLeft.set(cx + (-halfW) * cos - halfH * sin, cy + (-halfW) * sin + halfH * cos);
        point.mBottomRight.set(cx + halfW * cos - halfH * sin, cy + halfW * sin + halfH * cos);
        return new MTBoundingPoint[]{point};
    }
}
