/*
 * Receives download requests from the WebView and decides whether and how to start them. It blocks
 * APK files unless the WebView allows them. It downloads at once when storage permission is held
 * or the host is not a FragmentActivity. Otherwise it asks for storage permission and hands the
 * download details to DownloadPermissionCallback.
 */
package com.renvozo.webview.core;

import android.content.Context;
import android.webkit.DownloadListener;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.webview.download.DownloadHelper;
import com.renvozo.webview.fragment.WebViewPermissionBean;
import com.renvozo.webview.utils.WebViewUtils;

import mediachooser.MTCommandScriptListener;

import java.util.Collections;

public final class WebViewDownloadListener implements DownloadListener {

    public final CommonWebView webView;

    public WebViewDownloadListener(CommonWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onDownloadStart(final String url, String userAgent, final String contentDisposition, final String mimeType, long contentLength) {

        // The APK check runs first, so a disallowed APK is refused before any permission prompt.
        if (!webView.isCanDownloadApk && WebViewUtils.isApkFile(url, contentDisposition, mimeType)) {
            WebViewUtils.logWarning("CommonWebView", "current can not download apk file!");
            return;
        }

        Context activity = webView.getActivity();
        if (activity instanceof FragmentActivity) {
            if (WebViewUtils.hasStoragePermission(activity)) {
                DownloadHelper.startDownload(url, contentDisposition, mimeType);
            } else if (webView.getMTCommandScriptListener() != null) {
                MTCommandScriptListener.requestPermissions((FragmentActivity) activity, Collections.singletonList(new WebViewPermissionBean("android.permission.WRITE_EXTERNAL_STORAGE", activity.getString(2131888205), activity.getString(2131888204, WebViewUtils.getAppName(activity)))), new DownloadPermissionCallback(webView, url, contentDisposition, mimeType));
            }
        } else {
            // Hosts that are not a FragmentActivity, including a null activity, skip the
            // permission check and download directly.
            DownloadHelper.startDownload(url, contentDisposition, mimeType);
        }
    }
}
