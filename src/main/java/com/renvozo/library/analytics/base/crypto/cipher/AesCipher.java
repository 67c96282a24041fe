package com.renvozo.library.analytics.base.crypto.cipher;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with a text key of 16, 24 or 32 bytes, for the SDK's stored files.
 */
public final class AesCipher {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private AesCipher() {
    }

    private static byte[] run(int mode, String key, byte[] data) {
        if (key == null || data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The plain bytes, or null when the data or key don't fit.
     */
    public static byte[] decrypt(String key, byte[] data) {
        return run(Cipher.DECRYPT_MODE, key, data);
    }

    public static byte[] encrypt(String key, byte[] data) {
        return run(Cipher.ENCRYPT_MODE, key, data);
    }
}
