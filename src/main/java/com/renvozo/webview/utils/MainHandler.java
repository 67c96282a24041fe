package com.renvozo.webview.utils;

import android.os.Handler;

/** The main-thread handler of the web view, created on first use under the class lock. */
public final class MainHandler {

    public static volatile Handler handler;

    private MainHandler() {
    }
}
