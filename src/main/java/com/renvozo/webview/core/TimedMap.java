package com.renvozo.webview.core;

import java.util.HashMap;

/**
 * 带有时间戳的键值对
 *
 */
public final class TimedMap {
    public long timestamp;
    public HashMap entries;
}
