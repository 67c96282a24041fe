package com.renvozo.mtmvcore.backend.android;

/**
 * What a render view shares with the player: the lock held while a frame is being drawn.
 */
public class RenderContext {
    public final Object renderLock = new Object();
}
