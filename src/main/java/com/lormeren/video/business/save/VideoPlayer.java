/*
 * Interface for a video player that loads a source path, draws into a TextureView, and offers
 * play, pause, seek, position and release controls.
 */
package com.lormeren.video.business.save;

import android.view.TextureView;

public interface VideoPlayer {
    long getPosition();

    String getName();

    boolean isPlaying();

    void pause();

    void play();

    void release();

    void seekTo(long position);

    void setDataSource(String path);

    void setTextureView(TextureView textureView);
}
