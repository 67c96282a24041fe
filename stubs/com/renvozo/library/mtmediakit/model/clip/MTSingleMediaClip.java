// Stand-in for the media SDK's single timeline clip (com.renvozo.library.mtmediakit.model.clip
// .MTSingleMediaClip), which no registry serves: one media file with its placement on the canvas.
package com.renvozo.library.mtmediakit.model.clip;

import com.renvozo.library.mtmediakit.constants.MTMediaClipType;
import com.renvozo.library.mtmediakit.model.CanvasSize;
import com.renvozo.media.mtmvcore.MTITrack;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

public abstract class MTSingleMediaClip implements Cloneable {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    // The class tag written to and read from JSON picks the concrete clip class (app.media.ClassTagGson).
    protected String mClassTag = getClass().getSimpleName();
    private long clipId = NEXT_ID.getAndIncrement();
    private boolean enableKeyframe;
    /** Placement keyframes by time (clip time), positions as fractions of the canvas. */
    private TreeMap<Long, MTITrack.MTTrackKeyframeInfo> keyframes = new TreeMap<>();
    private String path;
    private int width;
    private int height;
    private int showWidth;
    private int showHeight;
    private int fileRotation;
    private int mvRotation;
    private long startTime;
    private long endTime;
    private long fileDuration;
    private float scaleX = 1f;
    private float scaleY = 1f;
    private float centerX = 0.5f;
    private float centerY = 0.5f;
    // Public as well as behind isHorizontalFlipped()/setHorizontalFlipped(): callers use both forms.
    public boolean horizontalFlipped;
    public boolean verticalFlipped;
    private String specialId;
    private String detectJobExtendId;
    private String touchEventFlag;
    private long trackAdsorbFlags;

    public abstract MTMediaClipType getType();

    public String getClassTag() { return mClassTag; }

    public long getClipId() { return clipId; }
    public void setClipId(long clipId) { this.clipId = clipId; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getShowWidth() { return showWidth; }
    public int getShowHeight() { return showHeight; }

    /** The size the clip is shown at; the file size too while none is known. */
    public void setShowWidthAndHeight(int showWidth, int showHeight) {
        this.showWidth = showWidth;
        this.showHeight = showHeight;
        if (width == 0 || height == 0) {
            width = showWidth;
            height = showHeight;
        }
    }

    public int getFileRotation() { return fileRotation; }
    public void setFileRotation(int fileRotation) { this.fileRotation = fileRotation; }
    public int getMVRotation() { return mvRotation; }
    public void setMVRotation(int mvRotation) { this.mvRotation = mvRotation; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }

    /** The end of the used range; the whole file when no end was set. */
    public long getEndTime() { return endTime > 0 ? endTime : fileDuration; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public long getFileDuration() { return fileDuration; }
    public void setFileDuration(long fileDuration) { this.fileDuration = fileDuration; }

    public long getDuration() { return Math.max(0, getEndTime() - startTime); }

    public float getScaleX() { return scaleX; }
    public void setScaleX(float scaleX) { this.scaleX = scaleX; }
    public float getScaleY() { return scaleY; }
    public void setScaleY(float scaleY) { this.scaleY = scaleY; }
    public float getCenterX() { return centerX; }
    public void setCenterX(float centerX) { this.centerX = centerX; }
    public float getCenterY() { return centerY; }
    public void setCenterY(float centerY) { this.centerY = centerY; }
    public boolean isHorizontalFlipped() { return horizontalFlipped; }
    public void setHorizontalFlipped(boolean flipped) { this.horizontalFlipped = flipped; }
    public boolean isVerticalFlipped() { return verticalFlipped; }
    public void setVerticalFlipped(boolean flipped) { this.verticalFlipped = flipped; }
    public String getSpecialId() { return specialId; }
    public void setSpecialId(String specialId) { this.specialId = specialId; }
    public String getDetectJobExtendId() { return detectJobExtendId; }
    public void setDetectJobExtendId(String id) { this.detectJobExtendId = id; }
    public String getTouchEventFlag() { return touchEventFlag; }
    public void setTouchEventFlag(String flag) { this.touchEventFlag = flag; }
    public long getTrackAdsorbFlags() { return trackAdsorbFlags; }
    public void setTrackAdsorbFlags(long flags) { this.trackAdsorbFlags = flags; }

    @Override
    public MTSingleMediaClip clone() {
        try {
            MTSingleMediaClip copy = (MTSingleMediaClip) super.clone();
            copy.keyframes = new TreeMap<>(keyframes);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public boolean getEnableKeyframe() { return enableKeyframe; }
    public void setEnableKeyframe(boolean enable) { enableKeyframe = enable; }

    public Map<Long, MTITrack.MTTrackKeyframeInfo> getAllKeyframesInfos() { return keyframes; }

    public int getKeyframesSize() { return keyframes.size(); }

    /** The keyframe times as the clip's track counts them: from the clip start, within its length. */
    public long[] getAllKeyframesTrackTimes() {
        long length = getEndTime() - startTime;
        long[] times = new long[keyframes.size()];
        int i = 0;
        for (long time : keyframes.keySet()) {
            times[i++] = Math.max(0L, Math.min(time - startTime, length));
        }
        return times;
    }

    /**
     * Takes the placement keyframes from the clip's track: times back to clip time, positions back
     * to fractions of the canvas (width b, height c).
     */
    public void refreshClipModelsFromKeyFrames(CanvasSize canvasSize, MTITrack track) {
        if (track == null) {
            return;
        }
        enableKeyframe = track.getEnableKeyframe();
        keyframes.clear();
        for (MTITrack.MTBaseKeyframeInfo info : track.getKeyframes()) {
            if (!(info instanceof MTITrack.MTTrackKeyframeInfo)) {
                continue;
            }
            MTITrack.MTTrackKeyframeInfo source = (MTITrack.MTTrackKeyframeInfo) info;
            MTITrack.MTTrackKeyframeInfo copy = new MTITrack.MTTrackKeyframeInfo();
            copy.time = source.time + startTime;
            copy.posX = canvasSize != null && canvasSize.b > 0 ? source.posX / canvasSize.b : source.posX;
            copy.posY = canvasSize != null && canvasSize.c > 0 ? source.posY / canvasSize.c : source.posY;
            copy.scaleX = source.scaleX;
            copy.scaleY = source.scaleY;
            copy.scaleZ = source.scaleZ;
            copy.rotation = source.rotation;
            copy.volume = source.volume;
            copy.alpha = source.alpha;
            keyframes.put(copy.time, copy);
        }
    }
}
