package com.renvozo.mtplayer;

/**
 * Fetches a video before (or while) it plays; the player then plays the URL the downloader gives.
 */
public interface IDownloader {

    /** Told how the download goes. */
    interface DownloaderCallback {
        void downloadProgressUpdate(int progress);

        void downloadComplete();

        void downloadError(int code);
    }

    /** Starts downloading url; returns the URL to play instead. */
    String start(String url, DownloaderCallback callback);

    /** Whether playback may start before the download completes. */
    boolean isImmediatelyPlay();

    void stop();
}
