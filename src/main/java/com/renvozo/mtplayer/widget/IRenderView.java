package com.renvozo.mtplayer.widget;

import com.renvozo.mtplayer.IMediaPlayer;

/**
 * A view that shows a player's video (SurfaceView, TextureView or GLSurfaceView based) and lays
 * it out by video size, aspect ratio, rotation, flip and padding.
 */
public interface IRenderView {
    /** 0 surface view, 1 texture view, 2 GL surface view. */
    int getRenderViewType();

    boolean hasSurface();

    void releaseDisplay();

    void setPlayer(IMediaPlayer player);

    void setLayoutMode(int layoutMode);

    void setVideoSize(int width, int height);

    void setVideoSampleAspectRatio(int num, int den);

    void setWindowSize(int width, int height);

    void setVideoRotation(int degree);

    void setVideoFlip(boolean horizontallyFlip, boolean verticallyFlip);

    void setVideoPadding(int widthPadding, int heightPadding);

    void setKeepScreenOn(boolean keepScreenOn);
}
