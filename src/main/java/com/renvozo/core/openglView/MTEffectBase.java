package com.renvozo.core.openglView;

/**
 * An effect that draws on an MTSurfaceView through its MTRenderer. The renderer calls init when
 * its GL surface is created and release when it is destroyed.
 */
public abstract class MTEffectBase {
    protected MTSurfaceView mSurfaceView;
    protected MTRenderer mRenderer;

    public abstract void init();

    public abstract void release();

    /** Attaches the effect to the renderer that draws it. */
    public abstract void setRenderer(MTRenderer renderer);
}
