/*
 * Encodes and decodes Base64 with the URL-safe alphabet and no line wrapping, using Android's
 * Base64 flags.
 */
package com.renvozo.puff.uploader.library.utils;

import android.util.Base64;

import java.nio.charset.Charset;

public final class UrlSafeBase64 {

    public static byte[] decode(final String data) {
        return Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String encodeToString(final String data) {
        try {
            // Bytes come from the platform default charset; a null string throws inside the try,
            // so the method returns null.
            return encodeToString(data.getBytes(Charset.defaultCharset()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encodeToString(final byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
