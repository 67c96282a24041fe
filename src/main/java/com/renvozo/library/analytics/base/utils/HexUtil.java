package com.renvozo.library.analytics.base.utils;

import java.nio.charset.StandardCharsets;

public final class HexUtil {

    private HexUtil() {
    }

    /**
     * Each byte XOR the key's UTF-8 bytes, repeated over the data; an empty key leaves the data
     * as it is.
     */
    public static byte[] xorWithKey(byte[] data, String key) {
        byte[] result = data.clone();
        if (key == null || key.isEmpty()) {
            return result;
        }
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (result[i] ^ keyBytes[i % keyBytes.length]);
        }
        return result;
    }
}
