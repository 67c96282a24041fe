/*
 * Runs on a Timer to poll one DownloadManager download and copy its state into DownloadApkHelper's
 * shared maps. Each run reads the download's row. Pending, running or paused downloads store a
 * percent under the URL. Success removes the tracking entries and hands the file to verifyApk,
 * while failure or a missing row calls cleanup. Success and cleanup both cancel the timer, which
 * ends the polling.
 */
package com.renvozo.webview.download;

import android.app.DownloadManager;
import android.database.Cursor;
import android.text.TextUtils;

import com.lormeren.video.analytics.MediaUtils;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.webview.utils.WebViewUtils;

import toast.ToastUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 周期检查下载任务状态，设置对应的下载进度或下载异常动作
 */
public final class DownloadProgressTask extends TimerTask {
    public final DownloadManager manager;
    /**
     * The same query object is reused, and each run sets its id filter again.
     */
    public final DownloadManager.Query query;
    public final long downloadId;
    public final String url;
    public final String md5;
    public final String filePath;
    public final Timer timer;

    public DownloadProgressTask(DownloadManager manager, DownloadManager.Query query,
                                 long downloadId, String url, String md5, String filePath, Timer timer) {
        this.manager = manager;
        this.query = query;
        this.downloadId = downloadId;
        this.url = url;
        this.md5 = md5;
        this.filePath = filePath;
        this.timer = timer;
    }

    /**
     * Removes every tracking entry for this download, deletes any file at the tracked path, shows
     * the failure string and cancels the timer.
     */
    public final void cleanup() {
        DownloadApkHelper.urlById.remove(downloadId);
        DownloadApkHelper.progressByUrl.remove(url);
        String filePath = DownloadApkHelper.pathById.remove(downloadId);

        if (!TextUtils.isEmpty(filePath) && MediaUtils.fileExists(filePath)) {
            new File(filePath).delete();
        }

        ToastUtils.showToast(BaseApplication.getApplication().getString(2131887644));
        timer.cancel();
    }

    @Override
    public final void run() {
        Cursor cursor = null;

        try {
            cursor = manager.query(query.setFilterById(downloadId));
        } catch (Exception e) {
            WebViewUtils.logDebug("DownloadApkHelper", e.getMessage());
        }

        if (cursor != null && cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL:

                    // Only a run that still finds the id tracked verifies the APK. The result of
                    // urlById's remove also guards verifyApk, so verification runs at most once
                    // per id.
                    if (DownloadApkHelper.pathById.containsKey(downloadId)) {
                        DownloadApkHelper.pathById.remove(downloadId);
                        DownloadApkHelper.progressByUrl.remove(url);

                        if (DownloadApkHelper.urlById.remove(downloadId) != null) {
                            DownloadApkHelper.verifyApk(url, md5, filePath);
                        }
                    }

                    timer.cancel();
                    break;
                case DownloadManager.STATUS_PENDING:
                    DownloadApkHelper.progressByUrl.put(url, 0);
                    break;
                case DownloadManager.STATUS_RUNNING:
                case DownloadManager.STATUS_PAUSED:
                    int total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    // The percent truncates toward zero; for example, 512 of 2048 bytes gives 25.
                    // A total of 0 or less gives 0.
                    int progress = total > 0 ? (int) (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) * 1.0F
                                          / total * 100.0F) : 0;

                    DownloadApkHelper.progressByUrl.put(url, progress);
                    break;
                case DownloadManager.STATUS_FAILED:
                    cleanup();
                    break;
            }

            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // A row that cannot be read, such as after a failed query, is treated as a failure.
            cleanup();
        }
    }
}
