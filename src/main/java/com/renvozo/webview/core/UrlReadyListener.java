package com.renvozo.webview.core;

import androidx.annotation.Nullable;

public interface UrlReadyListener {

    /**
     * 当前 WebView 已经加载完成指定的 URL
     *
     * @param url 已经加载完成的 URL
     */
    void onUrlReady(@Nullable final String url);
}
