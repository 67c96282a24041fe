package com.renvozo.library.mtmediakit.ar.effect.model;

import app.galvolor.BaseEffect;
import com.renvozo.library.mtmediakit.ar.model.MTARBubbleModel;
import com.renvozo.media.mtmvcore.MTITrack;

/**
 * 气泡类特效的基类
 *
 * @param <M> 数据
 */
public abstract class BubbleEffect<T extends MTITrack, M extends MTARBubbleModel> extends BaseAREffect<T, M> {

    /**
     * Shared constructor for the mosaic, sticker and text effects; it passes no model.
     */
    protected BubbleEffect() {
        super(null);
    }

    /**
     * Built without a model, this effect has nothing to copy from, so BaseEffect.copy yields no
     * copy of it.
     */
    @Override
    public BaseEffect createCopy() {
        return null;
    }
}
