/*
 * Posts modular package unpacking state changes to the WebView's script listener. The message type
 * picks the log label: 1003 zipping, 1004 success, 1005 failed. For each of those three codes,
 * getMTCommandScriptListener().onModularUncompressStateChanged() is called when a listener is
 * present. Other codes do nothing.
 */
package com.renvozo.webview.core;

import android.text.TextUtils;

import com.renvozo.webview.utils.WebViewUtils;

public final class ModularUncompressRunnable implements Runnable {

    public final CommonWebView webView;
    public final int messageType;

    public ModularUncompressRunnable(CommonWebView webView, int messageType) {
        this.webView = webView;
        this.messageType = messageType;
    }

    @Override
    public final void run() {
        switch (messageType) {
            case 1003:
                WebViewUtils.logVerbose("CommonWebView", "MODULAR_UNCOMPRESS_ZIPPING");
                // The listener is fetched and null-checked in each case, so a missing listener
                // only suppresses the notification.
                if (null != this.webView.getMTCommandScriptListener()) {
                    this.webView.getMTCommandScriptListener().onModularUncompressStateChanged();
                }
                break;
            case 1004:
                WebViewUtils.logInfo("CommonWebView", "MODULAR_UNCOMPRESS_SUCCESS");
                if (!TextUtils.isEmpty(null) && this.webView.isActivityAlive()) {
                    this.webView.loadUrl(null, null);
                }

                if (null != this.webView.getMTCommandScriptListener()) {
                    this.webView.getMTCommandScriptListener().onModularUncompressStateChanged();
                }
                break;
            case 1005:
                WebViewUtils.logDebug("CommonWebView", "MODULAR_UNCOMPRESS_FAILED");
                if (null != this.webView.getMTCommandScriptListener()) {
                    this.webView.getMTCommandScriptListener().onModularUncompressStateChanged();
                }
                break;
            default:
                break;
        }
    }
}
