/*
 * Parks one MTVideoPlayer in static fields under a key for a later handover. hold moves a player
 * to background and stores it, releasing a different player it replaces; get always empties the
 * slot.
 */
package com.renvozo.mtplayer.utils;

import com.renvozo.mtplayer.widget.MTVideoPlayer;

public class PlayerHolder {

    private static String sKey;
    private static MTVideoPlayer sVideoPlayer;

    public static MTVideoPlayer get(String videoKey) {
        // A key mismatch stops and releases the held player, so the caller receives null.
        if (sKey != null && !sKey.equals(videoKey) && null != sVideoPlayer) {
            sVideoPlayer.stop();
            sVideoPlayer.release();
            sVideoPlayer = null;
        }
        MTVideoPlayer temp = sVideoPlayer;
        sVideoPlayer = null;
        sKey = null;
        return temp;
    }

    public static void hold(MTVideoPlayer videoPlayer, String videoKey) {
        if (null != sVideoPlayer && sVideoPlayer != videoPlayer) {
            sVideoPlayer.stop();
            sVideoPlayer.release();
        }
        if (videoPlayer != null) {
            videoPlayer.enterBackGround();
            sVideoPlayer = videoPlayer;
            sKey = videoKey;
        }
    }
}
