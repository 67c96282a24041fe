package com.renvozo.core.magicpen;

/**
 * Told of the drawing surface's life and of each stroke.
 */
public interface IMtPenCallback {
    void onSurfaceCreated();

    void onSurfaceChanged();

    void onTouchBegan();

    void onTouchEnd();

    void onCancelDrawing();

    /** A lift of the finger ended a scrawl stroke. */
    void onCancelScrawlOperate();
}
