/*
 * Callback contract for download completion, progress in bytes and percent, and status changes,
 * each keyed by download id.
 */
package com.renvozo.webview.download;

/**
 * File download callback
 */
public interface DownloadCallback {

    void onComplete(long id, String filePath, long bytes, int status);

    void onProgress(long id, long bytes, int percent, int status, String url);

    void onStatusChanged(int status, long id, long bytes);
}
