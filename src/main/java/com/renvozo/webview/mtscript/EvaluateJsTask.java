/*
 * Evaluates a script in the WebView held by a ScriptHandler's reference. If that view is already
 * gone, nothing runs, and the null callback discards any result.
 */
package com.renvozo.webview.mtscript;

import com.renvozo.webview.core.CommonWebView;

public final class EvaluateJsTask implements Runnable {
    public final ScriptHandler scriptRef;
    public final String javascript;

    public EvaluateJsTask(ScriptHandler script, String javascript) {
        scriptRef = script;
        this.javascript = javascript;
    }

    @Override
    public void run() {
        CommonWebView webView = scriptRef.webViewRef.get();
        if (webView != null) {
            webView.evaluateJavascript(javascript, null);
        }
    }
}
