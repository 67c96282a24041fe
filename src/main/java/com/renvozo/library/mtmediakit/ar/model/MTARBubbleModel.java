package com.renvozo.library.mtmediakit.ar.model;

import androidx.annotation.Keep;

import com.renvozo.library.mtmediakit.model.CanvasSize;
import com.renvozo.media.mtmvcore.MTITrack;

import java.io.Serializable;

/**
 * Timeline model of a bubble effect (sticker, text, mosaic, magnifier): an AR model placed on
 * the canvas, with its size, center, scale, rotation and flip.
 */
@Keep
public class MTARBubbleModel<T extends MTITrack.MTBaseKeyframeInfo> extends MTARBaseEffectModel<T> implements Serializable {

    protected float width;
    protected float height;
    private int mFlip;

    public int getFlip() {
        return mFlip;
    }

    public void setFlip(int flip) {
        this.mFlip = flip;
    }

    public void setCenterX(float centerX) {
        setCenter(centerX, getCenterY());
    }

    public void setCenterY(float centerY) {
        setCenter(getCenterX(), centerY);
    }

    public void setScaleX(float scaleX) {
        setScale(scaleX, getScaleY());
    }

    public void setScaleY(float scaleY) {
        setScale(getScaleX(), scaleY);
    }

    /**
     * Takes the placement of the track into the model, the center as a fraction of the canvas.
     */
    public void setBubblePositionByTrack(CanvasSize mtmvInfo, MTITrack track) {
        if (mtmvInfo == null) {
            return;
        }
        setCenter(track.getCenterX() / mtmvInfo.getWidth(), track.getCenterY() / mtmvInfo.getHeight());
        setRotateAngle(track.getRotateAngle());
        setScale(track.getScaleX(), track.getScaleY());
    }
}
