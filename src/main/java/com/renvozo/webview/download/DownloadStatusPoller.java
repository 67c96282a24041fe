/*
 * Polls one download every 5000 ms on the handler's thread until it leaves the pending, running or
 * paused states. On success it opens the file only if DownloadHelper still tracks the id, and it
 * clears those entries first. This way it and DownloadCompletedReceiver do not both act on the
 * same download.
 */
package com.renvozo.webview.download;

import android.app.DownloadManager;
import android.database.Cursor;
import android.os.Handler;

import com.renvozo.webview.utils.WebViewUtils;

import java.io.File;

/**
 * Polls the download status and opens the file once the download has finished.
 */
public final class DownloadStatusPoller implements Runnable {
    public final DownloadManager manager;
    public final long downloadId;
    public final String filePath;
    public final Handler handler;

    public DownloadStatusPoller(DownloadManager manager, long downloadId, String filePath, Handler handler) {
        this.manager = manager;
        this.downloadId = downloadId;
        this.filePath = filePath;
        this.handler = handler;
    }

    @Override
    public final void run() {
        String filePath = this.filePath;
        long downloadId = this.downloadId;

        try {
            DownloadManager.Query query = new DownloadManager.Query();
            Cursor cursor = manager.query(query.setFilterById(downloadId));

            if (cursor == null) return;

            // A fresh cursor sits before the first row, so moveToNext reads the one row for this
            // id.
            if (cursor.moveToNext()) {
                int index = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);

                if (index > -1) {
                    int status = cursor.getInt(index);
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        if (DownloadHelper.downloadingUrls.containsKey(downloadId)) {
                            DownloadHelper.downloadingUrls.remove(downloadId);
                            DownloadHelper.downloadPaths.remove(downloadId);
                            if (new File(filePath).exists())
                                WebViewUtils.openFile(filePath);
                        }
                    } else if (status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_PAUSED) {
                        // Posting itself again keeps the polling going; failed or unknown statuses
                        // simply stop it.
                        handler.postDelayed(this, 5000L);
                    }
                }
            }

            cursor.close();
        } catch (Exception e) {
            // Any exception is logged and ends the polling, because no repost happens.
            WebViewUtils.logDebug("DownloadHelper", e.getMessage());
        }
    }
}
