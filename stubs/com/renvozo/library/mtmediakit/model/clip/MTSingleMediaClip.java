// Stand-in for the media SDK's single timeline clip (com.renvozo.library.mtmediakit.model.clip
// .MTSingleMediaClip), which no registry serves: one media file with its placement on the canvas.
package com.renvozo.library.mtmediakit.model.clip;

import com.renvozo.library.mtmediakit.constants.MTMediaClipType;
import java.util.concurrent.atomic.AtomicLong;

public abstract class MTSingleMediaClip implements Cloneable {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    // The class tag written to and read from JSON picks the concrete clip class (app.media.ClassTagGson).
    protected String mClassTag = getClass().getSimpleName();
    private long clipId = NEXT_ID.getAndIncrement();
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
            return (MTSingleMediaClip) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
