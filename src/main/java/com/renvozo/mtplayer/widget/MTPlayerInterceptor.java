package com.renvozo.mtplayer.widget;

import com.renvozo.mtplayer.MTMediaPlayer;

/**
 * Gets the built-in player just before it prepares, to set further options on it.
 */
public interface MTPlayerInterceptor {
    void onMTPlayerPrepareAsync(MTMediaPlayer player);
}
