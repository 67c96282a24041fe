/*
 * Three static presets write named options into an IMediaPlayer through setOption, each call
 * giving a numeric category, a name and a value. The default preset only turns on exact seek. The
 * playback preset also zeroes the three high-water-mark times and sets a 256 KB byte mark. The
 * live preset adds probe, real-time and buffering-check settings, with a 50 KB byte mark.
 */
package com.renvozo.mtplayer;

public class MTMediaPlayerOptions {

    public static void applyPlaybackDefaultOptions(IMediaPlayer player) {
        int exactSeek = 1; // BOOL

        // enable exact seek
        player.setOption(4, "exact-seek", exactSeek);
    }


    public static void applyPlaybackOptions(IMediaPlayer player) {
        int i = 1;

        // 延迟优化。
        player.setOption(4, "tcp-http-info", "1");

        // 缓冲优化
        player.setOption(4, "first-high-water-mark-ms", 0);

        player.setOption(4, "next-high-water-mark-ms", 0);

        player.setOption(4, "last-high-water-mark-ms", 0);

        //缓冲大小 优化
        int waterMarkInBytes = 256 * 1024;
        player.setOption(4, "high-water-mark-in-bytes", waterMarkInBytes);

        // enable exact seek
        player.setOption(4, "exact-seek", i);

    }


    public static void applyLiveOptions(IMediaPlayer player) {
        String s = "1";// BOOL

        // 延迟优化
        player.setOption(4, "tcp-http-info", s);

        // 缓冲优化
        player.setOption(1, "fpsprobesize", 0L);
        // Passing 1L selects the long overload of setOption, unlike the int values used elsewhere.
        player.setOption(4, "realtime-stream", 1L);

        player.setOption(4, "first-high-water-mark-ms", 0);
        player.setOption(4, "next-high-water-mark-ms", 0);
        player.setOption(4, "last-high-water-mark-ms", 0);

        //字节长度   加载到内存中的视频数据
        player.setOption(4, "high-water-mark-in-bytes", 50*1024);

        // Both buffering settings are written after the water marks.
        player.setOption(4, "buffering-check-per-ms", 150L);
        player.setOption(4, "buffer-progress-frames", 5);
    }



}
