/*
 * Pairs a listener with a possibly null URL so that the onUrlReady notification can be run later
 * as a Runnable; each run delivers the same stored URL.
 */
package com.renvozo.webview.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 执行时将指定的 URL 通知给 UrlReadyListener
 */
public final class UrlReadyRunnable implements Runnable {

    public final UrlReadyListener callback;

    public final String url;

    public UrlReadyRunnable(@NonNull final UrlReadyListener callback, @Nullable final String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void run() {
        callback.onUrlReady(url);
    }
}
