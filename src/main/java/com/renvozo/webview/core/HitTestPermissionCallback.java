/*
 * Completes a deferred long-press action after the storage permission request. It hands the saved
 * hit-test result to CommonWebView.handleLongPress only when the first grant result is granted.
 */
package com.renvozo.webview.core;

import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.renvozo.webview.fragment.RequestPermissionDialogFragment;

import java.util.List;

public final class HitTestPermissionCallback implements RequestPermissionDialogFragment.PermissionResultCallback {

    public final CommonWebView webView;
    public final WebView.HitTestResult hitTestResult;

    public HitTestPermissionCallback(CommonWebView webView, WebView.HitTestResult hitTestResult) {
        this.webView = webView;
        this.hitTestResult = hitTestResult;
    }

    @Override
    public final void onPermissionsResult(List permissions, int[] grantResults) {
        // Only the first result is examined, which matches the single permission requested by
        // HitTestMenuItemListener.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        webView.handleLongPress(hitTestResult);
    }
}
