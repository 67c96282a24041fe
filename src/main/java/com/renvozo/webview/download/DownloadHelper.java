/*
 * Starts a DownloadManager download into a per-app folder under the public Downloads directory and
 * records it so other classes can finish it. It rejects empty URLs and URLs already downloading,
 * builds the target path, deletes any old file there, enqueues the request, and stores the id with
 * its URL and path. For APKs it also posts a DownloadStatusPoller on the main looper. It then
 * registers DownloadCompletedReceiver, which clears these maps when the system reports completion.
 */
package com.renvozo.webview.download;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.google.android.gms.internal.play_billing.Z1_2;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.webview.utils.WebViewUtils;

import files.FileUtils;

import toast.ToastUtils;

import java.io.File;
import java.util.HashMap;

public final class DownloadHelper {
    /**
     * Maps a download id to its source URL while the download is tracked.
     */
    public static final HashMap<Long, String> downloadingUrls = new HashMap<>();
    /**
     * Maps a download id to its saved path: absolute for APKs, and starting with the Downloads
     * folder name for other files.
     */
    public static final HashMap<Long, String> downloadPaths = new HashMap<>();

    public static boolean startDownload(String url, String contentDisposition, String mimeType) {
        if (TextUtils.isEmpty(url)) {
            WebViewUtils.logWarning("DownloadHelper", "download url is null or length = 0");
            return false;
        }

        // containsValue scans every entry, so the duplicate check takes time linear in the number
        // of tracked downloads.
        if (downloadingUrls.containsValue(url)) {
            WebViewUtils.logWarning("DownloadHelper", "file is downloading! so return. " + url);
            return false;
        }

        String folder = Environment.DIRECTORY_DOWNLOADS;

        // If Z1_2.c returns false, the call ends before any directory or request is created.
        if (!Z1_2.c(10240)) {
            return false;
        }

        File dir = Environment.getExternalStoragePublicDirectory(folder);

        // The folder must already exist as a directory or be creatable; otherwise nothing is
        // enqueued.
        if (!(dir.exists() && dir.isDirectory()) && !dir.mkdirs()) {
            return false;
        }

        Application app = BaseApplication.getApplication();

        String fileName = WebViewUtils.guessFileName(url, contentDisposition, mimeType);

        if (fileName == null) {
            fileName = "application.apk";
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(dir).append(File.separator).append(app.getPackageManager().getApplicationLabel(app.getApplicationInfo()));
        String filePath = stringBuilder.append(File.separator)
                                       .append(fileName)
                                       .toString();
        File file = new File(filePath);

        // Any file already at the target path is deleted first, and the result of the delete is
        // only logged.
        if (file.exists()) {
            String stringBuilder1 = fileName +
                                    " apk file exist, delete it, result: " +
                                    file.delete();

            WebViewUtils.logWarning("DownloadHelper", stringBuilder1);
        }

        String extension = FileUtils.getFileExtension(fileName);
        if (!TextUtils.isEmpty(extension)) {
            // When the name has an extension, the type mapped from that extension replaces the
            // caller's mimeType.
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        try {
            DownloadManager downloadManager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(fileName);
            request.setMimeType(mimeType);
            String appName = app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString();

            String storageRelativePath = appName + File.separator + fileName;
            request.setDestinationInExternalPublicDir(folder, storageRelativePath);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            long downloadId = downloadManager.enqueue(request);
            String filePath2 = Environment.DIRECTORY_DOWNLOADS +
                               File.separator +
                               storageRelativePath;

            // Only APK names get an absolute path and a status poller, whose first run comes 5000
            // ms after enqueue.
            if (fileName.endsWith(".apk")) {
                String apkPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
                                 File.separator +
                                 storageRelativePath;
                downloadPaths.put(downloadId, apkPath);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new DownloadStatusPoller(downloadManager, downloadId, apkPath, handler), 5000L);
            } else {
                downloadPaths.put(downloadId, filePath2);
            }

            downloadingUrls.put(downloadId, url);
            // register returns at once if the receiver is already registered.
            DownloadCompletedReceiver.register(app);
            WebViewUtils.logVerbose("DownloadHelper", "start download app: " + url);
            String str = app.getString(2131887648) + fileName;
            ToastUtils.showToast(str);

            return true;
        } catch (Exception e) {
            WebViewUtils.logException("CommonWebView", e.toString(), e);
            ToastUtils.showToast(app.getString(2131887644));
        }

        return false;
    }
}
