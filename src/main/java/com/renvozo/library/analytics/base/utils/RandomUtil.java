package com.renvozo.library.analytics.base.utils;

import java.security.SecureRandom;

public final class RandomUtil {

    private static final char[] CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomUtil() {
    }

    /**
     * A random string of letters and digits of the given length (a session id).
     */
    public static String generateString(int length) {
        char[] chars = new char[Math.max(0, length)];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = CHARS[RANDOM.nextInt(CHARS.length)];
        }
        return new String(chars);
    }
}
