/*
 * Handles the page command that clears the WebView's back/forward history. It is non-blocking and
 * returns true even when no WebView is attached.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.renvozo.webview.core.CommonWebView;

@SuppressWarnings("unused")
public final class MTCommandClearHistoryScript extends ScriptHandler {

    public MTCommandClearHistoryScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public final boolean isBlocking() {
        return false;
    }

    @Override
    public final boolean isEnabled() {
        WebView webView = getWebView();
        if (webView != null) {
            // Afterwards canGoBack() is false, so a following go-back command finishes the
            // activity.
            webView.clearHistory();
        }
        return true;
    }

}
