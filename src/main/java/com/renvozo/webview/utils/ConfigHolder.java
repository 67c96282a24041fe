/*
 * Pairs a fixed boolean flag with a CommonWebView, held as its UriUtils.Callback; both are set
 * once.
 */
package com.renvozo.webview.utils;

import com.renvozo.webview.core.CommonWebView;

public final class ConfigHolder {
    public final boolean flag;
    public final UriUtils.Callback callback;

    public ConfigHolder(boolean flag, CommonWebView webView) {

        this.flag = flag;
        this.callback = webView;

    }
}
