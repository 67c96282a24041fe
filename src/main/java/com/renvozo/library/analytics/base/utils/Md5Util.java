package com.renvozo.library.analytics.base.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lowercase hex strings.
 */
public final class Md5Util {
    private Md5Util() {
    }

    /** The MD5 of the UTF-8 bytes of {@code text}, or "" for null. */
    public static String generateMD5(String text) {
        return text == null ? "" : generateMD5(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The MD5 of {@code data}, or "" for null. */
    public static String generateMD5(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
