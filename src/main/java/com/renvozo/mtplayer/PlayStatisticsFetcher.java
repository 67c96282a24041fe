/*
 * The fetcher reads playback statistics from the player given to onAttach, until onDetach clears
 * it. Each getter first checks the player's runtime type. For an MTMediaPlayer, it reads a value
 * through getConfigFloat or getConfig, using a fixed numeric key and 0 as the second argument. For
 * an MTExoPlayer, only the cached duration is available, taken from the player's own method. Every
 * other case, including no attached player, yields 0.
 */
package com.renvozo.mtplayer;

/**
 * 播放器统计
 */

public class PlayStatisticsFetcher {

    /**
     * Null before onAttach and after onDetach; instanceof is false for null, so each getter then
     * returns 0.
     */
    private AbstractMediaPlayer mPlayer;

    /**
     * 当前生效音视频时间戳差
     */
    public float getAVDiff() {
        if (!(mPlayer instanceof MTMediaPlayer)) {
            return 0;
        }
        MTMediaPlayer player = ((MTMediaPlayer) mPlayer);
        float value = 0;
        if (player != null) {
            value = player.getConfigFloat(10003, value);
        }
        return value;
    }

    /**
     * 返回已缓存时长（毫秒）
     */
    public long getCachedDurationMs() {
        // This is the only getter with a second backend; the float getters below handle
        // MTMediaPlayer alone.
        if (mPlayer instanceof MTMediaPlayer) {
            MTMediaPlayer player = ((MTMediaPlayer) mPlayer);
            long value = 0;
            if (player != null) {
                value = player.getConfig(20007, value);
            }
            return value;
        } else if(mPlayer instanceof MTExoPlayer){
            return ((MTExoPlayer)mPlayer).getCachedDurationMs();
        }
        else {
            return 0;
        }
    }


    /**
     * 浮点值 丢帧率
     */
    public float getDropFrameRate() {
        if (!(mPlayer instanceof MTMediaPlayer)) {
            return 0;
        }
        MTMediaPlayer player = ((MTMediaPlayer) mPlayer);
        float value = 0;
        if (player != null) {
            value = player.getConfigFloat(10004, value);
        }
        return value;
    }

    /**
     * 视频解码帧数
     */
    public float getVideoDecodeFramesPerSecond() {
        if (!(mPlayer instanceof MTMediaPlayer)) {
            return 0;
        }
        MTMediaPlayer player = ((MTMediaPlayer) mPlayer);
        float frame = 0;
        if (player != null) {
            frame = player.getConfigFloat(10001, frame);
        }
        return frame;
    }

    /**
     * 视频输出帧数
     */
    public float getVideoOutputFramesPerSecond() {
        if (!(mPlayer instanceof MTMediaPlayer)) {
            return 0;
        }
        MTMediaPlayer player = ((MTMediaPlayer) mPlayer);
        float frame = 0;
        if (player != null) {
            frame = player.getConfigFloat(10002, frame);
        }
        return frame;
    }

    /**
     * Replaces any player attached earlier; nothing is released here.
     */
    public void onAttach(AbstractMediaPlayer player) {
        mPlayer = player;
    }

    public void onDetach() {
        mPlayer = null;
    }
}
