/*
 * Handles a tap on a context-menu item for a long-pressed WebView element. Storage permission is
 * checked first. When it is held, the hit-test result goes straight to
 * CommonWebView.handleLongPress. Otherwise WRITE_EXTERNAL_STORAGE is requested and the same result
 * is handed to HitTestPermissionCallback to finish later.
 */
package com.renvozo.webview.core;

import android.content.Context;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.webview.fragment.WebViewPermissionBean;
import com.renvozo.webview.utils.WebViewUtils;

import mediachooser.MTCommandScriptListener;

import java.util.Collections;

public final class HitTestMenuItemListener implements MenuItem.OnMenuItemClickListener {

    public final CommonWebView webView;
    public final WebView.HitTestResult hitTestResult;

    public HitTestMenuItemListener(CommonWebView webView, WebView.HitTestResult hitTestResult) {
        this.webView = webView;
        this.hitTestResult = hitTestResult;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        if (WebViewUtils.hasStoragePermission(webView.getContext())) {
            webView.handleLongPress(hitTestResult);
        } else {
            Context activity = webView.getActivity();
            // Permission can only be requested from a FragmentActivity; any other host leaves the
            // tap with no effect.
            if (activity instanceof FragmentActivity) {
                MTCommandScriptListener.requestPermissions((FragmentActivity) activity, Collections.singletonList(new WebViewPermissionBean("android.permission.WRITE_EXTERNAL_STORAGE", activity.getString(2131888205), activity.getString(2131888204, WebViewUtils.getAppName(activity)))), new HitTestPermissionCallback(webView, hitTestResult));
            }
        }

        // Always reports the click as handled, even when nothing was done.
        return true;
    }
}
