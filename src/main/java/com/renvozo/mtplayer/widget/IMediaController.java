package com.renvozo.mtplayer.widget;

import android.view.View;

/**
 * Play/pause and progress controls shown over a player.
 */
public interface IMediaController {

    /** The player the controls drive. */
    interface MediaPlayerControl {
        void start();

        boolean pause();

        boolean isPlaying();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);
    }

    void setMediaPlayer(MediaPlayerControl player);

    void setControllerView(View view);

    void setOnTouchListener(View.OnTouchListener listener);

    void setEnabled(boolean enabled);

    void show();

    void show(int timeout);

    void hide();

    boolean isShowing();

    void doPauseResume();

    void updatePausePlay(boolean playing);

    void refreshAllState(boolean playing);

    void updateBufferingProgress(int bufferingProgress);

    void dismissBufferingProgress();
}
