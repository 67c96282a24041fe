package com.renvozo.webview.core;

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
        webView.handleLongPress(hitTestResult);
    }
}
