/*
 * Sends a javascript: string to the ScriptHandler's WebView, but only while the view exists and is
 * attached to a window.
 */
package com.renvozo.webview.mtscript;

import com.renvozo.webview.core.CommonWebView;

public final class LoadUrlTask implements Runnable {
    public final ScriptHandler scriptRef;
    public final String javascript;

    public LoadUrlTask(ScriptHandler script, String javascript) {
        scriptRef = script;
        this.javascript = javascript;
    }

    @Override
    public void run() {
        CommonWebView webView = scriptRef.webViewRef.get();
        if (webView != null && webView.isAttachedToWindow()) {
            // Views with isEvaluateJavascriptEnable set use evaluateJavascript; the rest get the
            // string through loadUrl.
            if (webView.isEvaluateJavascriptEnable) {
                webView.evaluateJavascript(javascript, null);
            } else {
                webView.loadUrl(javascript);
            }
        }
    }
}
