/*
 * Resumes a blocked download once the user answers the storage permission request raised by
 * WebViewDownloadListener. It keeps the download's URL, content disposition and MIME type, and
 * starts the download only if every requested permission was granted.
 */
package com.renvozo.webview.core;

import android.content.pm.PackageManager;

import com.renvozo.webview.download.DownloadHelper;
import com.renvozo.webview.fragment.RequestPermissionDialogFragment;

import java.util.List;

public final class DownloadPermissionCallback implements RequestPermissionDialogFragment.PermissionResultCallback {

    public final String url;
    public final String contentDisposition;
    public final String mimeType;

    public DownloadPermissionCallback(CommonWebView webView, String url, String contentDisposition, String mimeType) {
        this.url = url;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
    }

    @Override
    public final void onPermissionsResult(List permissions, int[] grantResults) {
        // A null or empty result, as when the request is dismissed, starts nothing.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        // Every grant result must be granted; a single denial cancels the download.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        DownloadHelper.startDownload(url, contentDisposition, mimeType);
    }

}
