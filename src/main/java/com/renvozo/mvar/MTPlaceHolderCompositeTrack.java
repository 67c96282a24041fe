package com.renvozo.mvar;

import androidx.annotation.Keep;

import com.renvozo.media.mtmvcore.MTCompositeTrack;
import com.renvozo.media.mtmvcore.MTIEffectTrack;
import com.renvozo.media.mtmvcore.MTITrack;

/**
 * MTPlaceHolderCompositeTrack track contains MTITrack series as place holder content. User
 * can add MTIEffectTrack to work on the place holder content, for example:
 *
 * <blockquote><pre>
 *     place_holder_composite_track.bindToMedia(place_holder_track,mt_effect_track_1,0);
 *     place_holder_composite_track.bindToMedia(place_holder_track,mt_effect_track_2,10);
 * </pre></blockquote>
 *
 * You can add many place_holder_track to the holder composite track.
 *
 * @see MTITrack
 * @see MTIEffectTrack
 */
@Keep
public class MTPlaceHolderCompositeTrack extends MTCompositeTrack {
    public MTPlaceHolderCompositeTrack(long ptr) {
        super(ptr);
    }

    public MTPlaceHolderCompositeTrack(long ptr, boolean own) {
        super(ptr, own);
    }

    /**
     * Create a place holder composite track.
     *
     * @return null while create failed.
     * @see MTCompositeTrack
     */
    public static MTPlaceHolderCompositeTrack create(long sourceId, long targetId) {
        long ptr = nativeCreate(sourceId, targetId);

        if (ptr == 0) {
            return null;
        }
        return new MTPlaceHolderCompositeTrack(ptr);
    }

    /**
     * Add a placeHolder to current composite track.
     *
     * @param placeHolder which is a series of MTITrack as the base class.
     */
    public boolean addPlaceHolder(MTITrack placeHolder) {
        return addPlaceHolder(getCPtr(this), getCPtr(placeHolder));
    }

    /**
     * Remove a placeholder from current composite track.
     *
     * @param placeHolder which is a series of MTITrack as the base class.
     */
    public boolean removePlaceHolder(MTITrack placeHolder) {
        return removePlaceHolder(getCPtr(this), getCPtr(placeHolder));
    }

    /**
     * Remove a placeholder from current composite track and also remove all effects on this placeHolder.
     *
     * @param placeHolder which is a series of MTITrack as the base class.
     */
    public boolean removePlaceHolderAndEffects(MTITrack placeHolder) {
        return removePlaceHolderAndEffects(getCPtr(this), getCPtr(placeHolder));
    }

    /**
     * Replace the place holder original with newTrack.
     */
    public boolean setPlaceHolder(MTITrack original, MTITrack newTrack) {
        return setPlaceHolder(getCPtr(this), getCPtr(original), getCPtr(newTrack));
    }

    /**
     * Remove all place holder effects on this place holder.
     */
    public boolean removePlaceHolderEffects(MTITrack placeHolder) {
        return removePlaceHolderEffects(getCPtr(this), getCPtr(placeHolder));
    }

    public boolean removePlaceHolderEffect(MTITrack placeHolder, MTIEffectTrack effectTrack) {
        return removePlaceHolderEffect(getCPtr(this), getCPtr(placeHolder), getCPtr(effectTrack));
    }

    /**
     * Get all effect tracks added to the place holder
     */
    public MTIEffectTrack[] getPlaceHolderEffects(MTITrack placeHolder) {
        return getPlaceHolderEffects(getCPtr(this), getCPtr(placeHolder));
    }

    /**
     * Same as getPlaceHolderEffects, but returns weak tracks.
     */
    public MTIEffectTrack[] getWeakPlaceHolderEffects(MTITrack placeHolder) {
        return getWeakPlaceHolderEffects(getCPtr(this), getCPtr(placeHolder));
    }

    /**
     * Enable place holder border effect.
     */
    public void setEnableBorder(boolean enable) {
        setEnableBorder(getCPtr(this), enable);
    }


    /**
     * Whether place holder border effect is enabled.
     */
    public boolean getEnableBorder() {
        return getEnableBorder(getCPtr(this));
    }

    /**
     * Set color for place holder border.
     */
    public void setBorderColor(int rgba) {
        setBorderColor(getCPtr(this), rgba);
    }

    /**
     * Set border width.
     * @param borderWidth
     */
    public void setBorderWidth(float borderWidth) {
        setBorderWidth(getCPtr(this), borderWidth);
    }

    /**
     * Get current border width
     * @return borderwidth
     */
    public float getBorderWidth() {
        return getBorderWidth(getCPtr(this));
    }

    public MTITrack [] getPlaceHolders() {
        return getPlaceHolders(getCPtr(this));
    }

    /**
     * Weak counterpart of getPlaceHolders, the same split as getWeakPlaceHolderEffects.
     */
    public MTITrack [] getWeakPlaceHolders() {
        return getWeakPlaceHolders(getCPtr(this));
    }

    /**
     * Overrides the composite base. The last argument goes to the native int parameter named
     * order.
     */
    @Override
    public boolean bindToMedia(MTITrack placeHolder, MTIEffectTrack effect, int repeatCount) {
        return bindToMedia(getCPtr(this), getCPtr(placeHolder), getCPtr(effect), repeatCount);
    }

    /**
     * Colour the composite clears to before drawing its place holders, as 0xRRGGBBAA.
     */
    public void setClearColor(int rgba) {
        setClearColor(getCPtr(this), rgba);
    }

    private native void setClearColor(long ptr, int rgba);
    private static native long nativeCreate(long sourceId, long targetId);
    private native boolean addPlaceHolder(long ptr, long clipPtr);
    private native boolean removePlaceHolder(long ptr, long clipPtr);
    private native boolean removePlaceHolderAndEffects(long ptr, long clipPtr);
    private native boolean setPlaceHolder(long ptr, long original, long newTrack);
    private native boolean removePlaceHolderEffects(long ptr, long clipPtr);
    private native boolean removePlaceHolderEffect(long ptr, long clipPtr, long effectPtr);
    private native MTIEffectTrack [] getPlaceHolderEffects(long ptr, long clipPtr);
    private native MTIEffectTrack [] getWeakPlaceHolderEffects(long ptr, long clipPtr);
    private native void setEnableBorder(long ptr, boolean enable);
    private native void setBorderColor(long ptr, int color);
    private native void setBorderWidth(long ptr, float width);
    private native boolean getEnableBorder(long ptr);
    private native float getBorderWidth(long ptr);
    private native MTITrack [] getPlaceHolders(long ptr);
    private native MTITrack [] getWeakPlaceHolders(long ptr);
    private native boolean bindToMedia(long ptr, long placeholderPtr, long playPtr, int order);
}
