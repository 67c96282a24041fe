package com.renvozo.webview.core;

import java.util.HashMap;

/**
 * 等待 JS 结果的回调, 以计数器的值为 key
 *
 */
public final class TimedMap {
    public long counter;
    public HashMap<String, UrlReadyListener> callbacks;
}
