package com.renvozo.library.analytics.base.utils;

import java.util.HashMap;
import java.util.Map;

public final class StringUtil {

    private StringUtil() {
    }

    /**
     * Null-safe equality; null equals only null.
     */
    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Parses "k1=v1&k2=v2" (a leading '?' is skipped); a pair without '=' maps to "".
     */
    public static Map<String, String> stringToMap(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        String body = text.startsWith("?") ? text.substring(1) : text;
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int index = pair.indexOf('=');
            if (index < 0) {
                map.put(pair, "");
            } else {
                map.put(pair.substring(0, index), pair.substring(index + 1));
            }
        }
        return map;
    }
}
