// Stand-in for the media SDK's single timeline clip (com.renvozo.library.mtmediakit.model.clip
// .MTSingleMediaClip), which no registry serves: one media file with its placement on the canvas.
package com.renvozo.library.mtmediakit.model.clip;

import com.renvozo.library.mtmediakit.constants.MTMediaClipType;
import com.renvozo.library.mtmediakit.model.CanvasSize;
import com.renvozo.media.mtmvcore.MTITrack;

import android.graphics.RectF;
import android.util.Pair;
import android.renderscript.Matrix4f;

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
    /** The shown size from computed (fractional) values, rounded to whole pixels. */
    public void setShowWidthAndHeight(float showWidth, float showHeight) {
        setShowWidthAndHeight(Math.round(showWidth), Math.round(showHeight));
    }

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

    // Deformation (crop and reshape) of the clip; -1 sizes mean "not set".
    private float deformationSizeWidth = -1f;
    private float deformationSizeHeight = -1f;
    private float deformationViewportWidth = -1f;
    private float deformationViewportHeight = -1f;
    /** Visible part of the clip, as fractions of its size. */
    private RectF deformationScissor = new RectF(0f, 0f, 1f, 1f);
    private float scissorRatio = 1f;
    private Matrix4f deformationMatrix;
    private float deformationVerticalShape;
    private float deformationHorizontalShape;
    private float deformationCenterShape;
    private int deformationZOrder;
    private String deformationViewportClearColor = "#00000000";
    private boolean repeatPlay;

    /** Whether any deformation setting differs from none (full scissor, no sizes, no matrix, flat shapes). */
    public boolean checkDeformationMatrixChange() {
        return deformationSizeWidth != -1f || deformationViewportWidth != -1f || deformationMatrix != null
                || deformationScissor.left != 0f || deformationScissor.top != 0f
                || deformationScissor.right != 1f || deformationScissor.bottom != 1f
                || deformationVerticalShape != 0f || deformationHorizontalShape != 0f || deformationCenterShape != 0f;
    }

    /** Resets every deformation setting to none. */
    public void initDeformation() {
        deformationSizeWidth = -1f;
        deformationSizeHeight = -1f;
        deformationViewportWidth = -1f;
        deformationViewportHeight = -1f;
        deformationScissor = new RectF(0f, 0f, 1f, 1f);
        scissorRatio = 1f;
        deformationMatrix = null;
        deformationVerticalShape = 0f;
        deformationHorizontalShape = 0f;
        deformationCenterShape = 0f;
        deformationZOrder = 0;
    }

    public float getDeformationSizeWidth() { return deformationSizeWidth; }
    public float getDeformationSizeHeight() { return deformationSizeHeight; }
    public float getDeformationViewportWidth() { return deformationViewportWidth; }
    public float getDeformationViewportHeight() { return deformationViewportHeight; }
    public RectF getDeformationScissor() { return deformationScissor; }
    public float getScissorRatio() { return scissorRatio; }
    public void setScissorRatio(float ratio) { scissorRatio = ratio; }
    public Matrix4f getDeformationMatrix() { return deformationMatrix; }
    public float getDeformationVerticalShape() { return deformationVerticalShape; }
    public float getDeformationHorizontalShape() { return deformationHorizontalShape; }
    public float getDeformationCenterShape() { return deformationCenterShape; }
    public int getDeformationZOrder() { return deformationZOrder; }
    /** Colour shown where the deformed clip leaves its viewport uncovered, as #AARRGGBB or #RRGGBB. */
    public String getDeformationViewportClearColor() { return deformationViewportClearColor; }

    public boolean isRepeatPlay() { return repeatPlay; }

    // What fills the canvas around the clip, and how the clip itself is shown.
    private com.renvozo.library.mtmediakit.constants.MTMediaClipBackgroundType backgroundType =
            com.renvozo.library.mtmediakit.constants.MTMediaClipBackgroundType.NONE;
    private String backgroundColor = "#000000";
    private float backgroundBlurValue;
    private String backgroundTexture;
    /** Part of the file shown: its origin and size, as fractions of the file's picture. */
    private float[] textureCorrdinatePoint = {0f, 0f};
    private float[] textureSize = {1f, 1f};
    private float alpha = 1f;
    private boolean visible = true;

    public com.renvozo.library.mtmediakit.constants.MTMediaClipBackgroundType getBackgroundType() { return backgroundType; }
    /** Fill colour for COLOR, as #AARRGGBB or #RRGGBB. */
    public String getBackgroundColor() { return backgroundColor; }
    public float getBackgroundBlurValue() { return backgroundBlurValue; }
    /** Image path for TEXTURE. */
    public String getBackgroundTexture() { return backgroundTexture; }
    public float[] getTextureCorrdinatePoint() { return textureCorrdinatePoint; }
    public float[] getTextureSize() { return textureSize; }
    public float getAlpha() { return alpha; }
    public boolean isVisible() { return visible; }

    /** Takes the placement of another clip (a snapshot and the clip it shows share one). */
    public void refreshClipModelByModel(MTSingleMediaClip other) {
        if (other == null) {
            return;
        }
        setCenterX(other.getCenterX());
        setCenterY(other.getCenterY());
        setScaleX(other.getScaleX());
        setScaleY(other.getScaleY());
        setMVRotation(other.getMVRotation());
        setHorizontalFlipped(other.isHorizontalFlipped());
        setVerticalFlipped(other.isVerticalFlipped());
    }

    // Where the clip starts on the timeline (its track's start position).
    private long startPos;

    public long getStartPos() { return startPos; }

    /**
     * Takes the clip's placement back from its track: the centre as a fraction of the area the
     * clip was added to (areaSize: width, height), the scale and the rotation.
     */
    public void refreshClipModel(CanvasSize canvasSize, MTITrack track, Pair<Integer, Integer> areaSize) {
        if (track == null || areaSize == null) {
            return;
        }
        if (areaSize.first != null && areaSize.first > 0) {
            setCenterX(track.getCenterX() / areaSize.first);
        }
        if (areaSize.second != null && areaSize.second > 0) {
            setCenterY(track.getCenterY() / areaSize.second);
        }
        setScaleX(track.getScaleX());
        setScaleY(track.getScaleY());
        setMVRotation(Math.round(track.getRotateAngle()));
    }
}
