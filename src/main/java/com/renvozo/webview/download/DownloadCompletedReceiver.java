/*
 * Handles the system download-complete broadcast for downloads that DownloadHelper started. It
 * removes the id from DownloadHelper's maps and checks the DownloadManager row for success. It
 * then opens an APK through its content URI, falling back to the file path, or shows a toast with
 * the saved path for other files. A static flag makes register a one-time call per process.
 */
package com.renvozo.webview.download;

import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.renvozo.webview.utils.WebViewUtils;

import toast.ToastUtils;

/**
 * file download complete broadcast receiver
 */
public class DownloadCompletedReceiver extends BroadcastReceiver
{
    /**
     * Set only after registration succeeds, so a failed attempt is tried again on the next
     * register call.
     */
    public static boolean registered;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction()))
        {
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            DownloadHelper.downloadingUrls.remove(downloadId);
            // Both entries are removed first, so DownloadStatusPoller, which checks
            // downloadingUrls, will not open the same file again. Ids that DownloadHelper never
            // stored give a null path and are ignored.
            String filePath = DownloadHelper.downloadPaths.remove(downloadId);

            if (filePath != null && isDownloadSuccessful(context, downloadId)) {
                boolean isApkFile = WebViewUtils.isApkFile(filePath, null, null);

                if (isApkFile) {
                    try {
                        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
                        WebViewUtils.openUriWithViewIntent(uri);
                    } catch (Exception e) {
                        // Any failure while getting or viewing the content URI falls back to
                        // opening the file path.
                        WebViewUtils.openFile(filePath);
                    }
                } else {
                    String stringBuilder = context.getString(2131887645)
                                           + " " +
                                           filePath;
                    ToastUtils.showToast(stringBuilder);
                }
            }
        }
    }

    private static boolean isDownloadSuccessful(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // An empty result counts as not successful. A missing status column makes
        // getColumnIndexOrThrow throw.
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            cursor.close();
        }
    }

    /**
     * register DownloadCompletedReceiver if needed
     */
    public static void register(final Application application)
    {
        if(registered)
        {
            return;
        }

        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 the overload that takes an export flag is used; older releases use
                // the two-argument form.
                application.getApplicationContext().registerReceiver(new DownloadCompletedReceiver(), new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
            } else {
                application.getApplicationContext().registerReceiver(new DownloadCompletedReceiver(), new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            }
            registered = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
